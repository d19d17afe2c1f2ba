/*
 * Writes a temperature reading into a ValueFormatter, either as a dash or as a decimal number
 * followed by the unit C.
 */
package com.dranoria.dashboard

import com.dranoria.format.ValueFormatter
import com.lanlenex.util.ResourceStrings

internal object CelsiusFormatter : Function2<ValueFormatter, Float, Unit> {
    /**
     * Delegates only, so the object can be passed wherever a (ValueFormatter, Float) function is
     * expected.
     */
    override fun invoke(valueFormatter: ValueFormatter, value: Float) {
        formatCelsius(valueFormatter, value)
    }

    fun formatCelsius(valueFormatter: ValueFormatter, value: Float) {
        // NaN marks a missing reading and becomes "-". Any other value, infinities included, goes
        // through ResourceStrings.formatDecimal.
        if (value.isNaN()) {
            valueFormatter.text("-")
        } else {
            valueFormatter.numberWithUnit(
                ResourceStrings.formatDecimal(value, 3, 2),
                "C",
                1
            )
        }
    }

}
