/*
 * Creates ExpressionValues that read the pressure source and format each Float through
 * PressureFormatter. The lambda's receiver is the ValueFormatter, which is why `this` is passed as
 * the first argument.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.LocationIdHolder
import com.dranoria.R

class PressureValueFactory(private val context: Context) : (ValueContext) -> DashboardValue {
    override fun invoke(ctx: ValueContext): DashboardValue {
        return ExpressionValue(
            com.lanlenex.ninja.ValueSources.of(LocationIdHolder.pressure()),
            context,
            ctx.getName(),
            R.string.pressure_name,
            R.string.pressure_description
        ) { PressureFormatter.formatPressure(this, it) }
    }
}
