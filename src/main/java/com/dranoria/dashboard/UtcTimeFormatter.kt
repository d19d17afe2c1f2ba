/*
 * Writes the fix's clock time from Location.time with the factory's fixType; unlike
 * GpsTimeFormatter, it applies no offset and no validity check.
 */
package com.dranoria.dashboard

import android.location.Location
import com.dranoria.format.ValueFormatter

internal class UtcTimeFormatter(
    private val builder: ValueManagerFactory.ValueManagerBuilder,
    private val factory: ValueManagerFactory
) {

    fun formatUtcTime(fmt: ValueFormatter, value: Location) {
        builder.manager.formatter.writeClock(fmt, value.time, factory.fixType)
    }

}
