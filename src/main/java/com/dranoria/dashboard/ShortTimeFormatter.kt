/*
 * Writes a fix's time through the manager formatter's writeTime, ORing 8 into fixType; if fixType
 * already has that bit, it stays unchanged.
 */
package com.dranoria.dashboard

import android.location.Location
import com.dranoria.format.ValueFormatter

internal class ShortTimeFormatter(
    private val builder: ValueManagerFactory.ValueManagerBuilder,
    private val factory: ValueManagerFactory
) {
    fun formatShortTime(fmt: ValueFormatter, value: Location) {
        builder.manager.formatter.writeTime(fmt, value.time, factory.fixType or 8)
    }
}
