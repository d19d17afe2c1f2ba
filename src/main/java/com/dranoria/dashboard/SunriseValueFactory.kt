/*
 * Builds the sunrise dashboard value from the sunrise location source, using the sunrise name and
 * description strings. Each Date is formatted by one SunriseFormatter, which is created in init
 * and shared by every value this factory returns.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.LocationIdHolder
import com.dranoria.R
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder

class SunriseValueFactory(
    private val context: Context,
    builder: ValueManagerBuilder
) : (ValueContext) -> DashboardValue {
    private val formatter: SunriseFormatter
    override fun invoke(ctx: ValueContext): DashboardValue {
        return ExpressionValue(
            com.lanlenex.ninja.ValueSources.of(LocationIdHolder.sunrise()),
            context,
            ctx.getName(),
            R.string.sunrise_name,
            R.string.sunrise_description
        ) { formatter.formatTime(this, it) }
    }

    init {
        formatter = SunriseFormatter(builder)
    }
}
