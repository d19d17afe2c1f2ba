/*
 * Builds the total time-to-go dashboard value: an ExpressionValue reading the total time-to-go
 * source and labelled with its name and description strings. Each TimeSpan is formatted by one
 * TotalTtgFormatter, which is created in init and shared by every value this factory returns.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.LocationIdHolder
import com.dranoria.R
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder

class TotalTtgValueFactory(
    private val context: Context,
    builder: ValueManagerBuilder
) : (ValueContext) -> DashboardValue {
    private val formatter: TotalTtgFormatter
    override fun invoke(ctx: ValueContext): DashboardValue {
        return ExpressionValue(
            com.lanlenex.ninja.ValueSources.of(LocationIdHolder.totalTimeToGo()),
            context,
            ctx.getName(),
            R.string.total_ttg_name,
            R.string.total_ttg_description
        ) { formatter.formatTimeSpan(this, it) }
    }

    init {
        formatter = TotalTtgFormatter(builder)
    }
}
