/*
 * Defines a MeasureUnit for time spans. Conversion succeeds only when the target has the same
 * code, and it then returns the value unchanged. Display truncates the value to a Long and writes
 * it as a formatted TimeSpan.
 */
package com.dranoria.format

import android.content.Context

import com.lanlenex.util.TimeSpan

class TimeUnit2(code: UnitCode?, first: Int, second: Int) : MeasureUnit (code, first, second) {

    override fun convert(target: MeasureUnit, value: Float): Float {
        if (target.code != code) {
            throw IllegalConversionException(this, target)
        }
        return value
    }

    override fun display(context: Context, formatable: Output, value: Float, i: Int) {
        formatable.write(TimeSpan(value.toLong()).format())
    }
}
