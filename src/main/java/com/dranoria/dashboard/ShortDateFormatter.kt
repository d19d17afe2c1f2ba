/*
 * Writes a fix's date as DateFormatter does, but with bit value 8 ORed into fixType, so a fixType
 * of 1 becomes 9.
 */
package com.dranoria.dashboard

import android.location.Location
import com.dranoria.format.ValueFormatter

internal class ShortDateFormatter(
    private val builder: ValueManagerFactory.ValueManagerBuilder,
    private val factory: ValueManagerFactory
) {

    fun formatShortDate(fmt: ValueFormatter, value: Location) {
        builder.manager.formatter.writeDate(fmt, value.time, factory.fixType or 8)
    }

}
