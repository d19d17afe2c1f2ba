/*
 * Writes a distance reading into a ValueFormatter as a dash or as a decimal with the unit cm. The
 * structure matches CelsiusFormatter; only the formatDecimal arguments and the unit differ.
 */
package com.dranoria.dashboard

import com.dranoria.format.ValueFormatter
import com.lanlenex.util.ResourceStrings

internal object CentimetersFormatter : Function2<ValueFormatter, Float, Unit> {
    override fun invoke(valueFormatter: ValueFormatter, value: Float) {
        formatCentimeters(valueFormatter, value)
    }

    fun formatCentimeters(valueFormatter: ValueFormatter, value: Float) {
        // A NaN value cannot be formatted as a number, so it is shown as the text "-". All other
        // floats go to formatDecimal.
        if (value.isNaN()) {
            valueFormatter.text("-")
        } else {
            valueFormatter.numberWithUnit(
                ResourceStrings.formatDecimal(value, 1, 2),
                "cm",
                1
            )
        }
    }
}
