/*
 * Writes a humidity reading into a ValueFormatter, either as a dash for NaN or as a decimal number
 * with the unit "%".
 */
package com.dranoria.dashboard

import com.dranoria.format.ValueFormatter
import com.lanlenex.util.ResourceStrings

internal object HumidityFormatter : Function2<ValueFormatter, Float, Unit> {
    override fun invoke(valueFormatter: ValueFormatter, value: Float) {
        formatPercent(valueFormatter, value)
    }

    /**
     * The value is written as received, with no scaling. The reading must therefore already be on
     * the scale the percent sign implies.
     */
    fun formatPercent(valueFormatter: ValueFormatter, value: Float) {
        if (value.isNaN()) {
            valueFormatter.text("-")
        } else {
            valueFormatter.numberWithUnit(
                ResourceStrings.formatDecimal(value, 3, 2),
                "%",
                1
            )
        }
    }
}
