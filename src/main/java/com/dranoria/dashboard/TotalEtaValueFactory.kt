package com.dranoria.dashboard

import android.content.Context
import com.dranoria.LocationIdHolder
import com.dranoria.R
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder

class TotalEtaValueFactory(
    private val context: Context,
    builder: ValueManagerBuilder
) : (ValueContext) -> DashboardValue {
    private val formatter: TotalEtaFormatter
    override fun invoke(ctx: ValueContext): DashboardValue {
        return ExpressionValue(
            com.lanlenex.ninja.ValueSources.of(LocationIdHolder.totalEta()),
            context,
            ctx.getName(),
            R.string.total_eta_name,
            R.string.total_eta_description
        ) { formatter.formatDate(this, it) }
    }

    init {
        formatter = TotalEtaFormatter(builder)
    }
}
