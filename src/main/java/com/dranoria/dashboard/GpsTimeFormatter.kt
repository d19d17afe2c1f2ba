/*
 * Writes a clock time for a fix, or a dash when the fix is not valid.
 */
package com.dranoria.dashboard

import android.location.Location
import com.dranoria.format.ValueFormatter
import com.lanlenex.util.LocationUtils

internal class GpsTimeFormatter(
    private val builder: ValueManagerFactory.ValueManagerBuilder,
    private val factory: ValueManagerFactory
) {

    fun formatGpsTime(fmt: ValueFormatter, value: Location) {
        // Only fixes that pass LocationUtils.isValid are formatted; the offset is 18000 because
        // Location.time counts milliseconds.
        if (LocationUtils.isValid(value)) {
            // Shift the fix time by 18 s to show GPS time
            builder.manager.formatter.writeClock(fmt, value.time + 18000L, factory.fixType)
        } else {
            fmt.write("-")
        }
    }

}
