/*
 * Builds the until-sunrise dashboard value: an ExpressionValue reading the until-sunrise source
 * and labelled with its name and description strings. Each TimeSpan is handed to one
 * UntilSunriseFormatter, which is created in init and shared by every value this factory makes.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.LocationIdHolder
import com.dranoria.R
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder

class UntilSunriseValueFactory(
    private val context: Context,
    builder: ValueManagerBuilder
) : (ValueContext) -> DashboardValue {
    private val formatter: UntilSunriseFormatter
    override fun invoke(ctx: ValueContext): DashboardValue {
        return ExpressionValue(
            com.lanlenex.ninja.ValueSources.of(LocationIdHolder.untilSunrise()),
            context,
            ctx.getName(),
            R.string.until_sunrise_name,
            R.string.until_sunrise_description
        ) { formatter.formatDuration(this, it) }
    }

    init {
        formatter = UntilSunriseFormatter(builder)
    }
}
