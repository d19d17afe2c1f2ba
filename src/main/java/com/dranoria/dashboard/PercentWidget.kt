/*
 * Shows a Float fraction as a percentage, so 0.425 becomes 42.5. The number is formatted by
 * CharSequences.format and written with a "%" unit at formatters' fix level.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.format.Output
import com.lanlenex.ninja.Expression
import com.lanlenex.util.CharSequences

class PercentWidget(
    context: Context,
    private val formatters: DashboardFormatters,
    expression: Expression<Float>,
    name: String,
    titleId: Int,
    descriptionId: Int
) : ActionValue<Float>(expression, context, name, titleId, descriptionId) {

    override fun onFormatValue(fmt: Output, value: Float) {
        fmt.writeWithUnit(CharSequences.format(100.0 * value, 1, 1), "%", formatters.fixLevel)
    }

}
