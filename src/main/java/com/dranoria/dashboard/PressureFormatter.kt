/*
 * Writes a pressure reading as a number with the unit "hPa", or a single dash when the reading is
 * NaN.
 */
package com.dranoria.dashboard

import com.dranoria.format.ValueFormatter
import com.lanlenex.util.ResourceStrings

object PressureFormatter {
    fun formatPressure(fmt: ValueFormatter, pressure: Float) {
        if (pressure.isNaN()) {
            fmt.append("-")
        } else {
            fmt.appendValue(ResourceStrings.format(pressure, 3, 2), "hPa", 1)
        }
    }
}
