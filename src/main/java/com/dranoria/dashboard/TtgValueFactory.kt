/*
 * Builds the time-to-go dashboard value from the time-to-go source, with its name and description
 * strings. Each TimeSpan goes to one TtgFormatter, which is created in init and shared by every
 * value this factory returns.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.LocationIdHolder
import com.dranoria.R
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder

class TtgValueFactory(
    private val context: Context,
    builder: ValueManagerBuilder
) : (ValueContext) -> DashboardValue {
    private val formatter: TtgFormatter
    override fun invoke(ctx: ValueContext): DashboardValue {
        return ExpressionValue(
            com.lanlenex.ninja.ValueSources.of(LocationIdHolder.timeToGo()),
            context,
            ctx.getName(),
            R.string.ttg_name,
            R.string.ttg_description
        ) { formatter.formatTimeSpan(this, it) }
    }

    init {
        formatter = TtgFormatter(builder)
    }
}
