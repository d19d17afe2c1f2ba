/*
 * Builds the ETA dashboard value: an ExpressionValue fed from the ETA location source and labelled
 * with the ETA name and description strings. Its formatting lambda runs with the ValueFormatter as
 * receiver and passes each Date to one shared EtaFormatter.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.LocationIdHolder
import com.dranoria.R
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder

class EtaValueFactory(
    private val context: Context,
    builder: ValueManagerBuilder,
    factory: ValueManagerFactory
) : (ValueContext) -> DashboardValue {
    /**
     * Set once in init, so every value this factory creates formats through the same EtaFormatter
     * instance.
     */
    private val formatter: EtaFormatter
    override fun invoke(ctx: ValueContext): DashboardValue {
        return ExpressionValue(
            com.lanlenex.ninja.ValueSources.of(LocationIdHolder.eta()),
            context,
            ctx.getName(),
            R.string.eta_name,
            R.string.eta_description
        ) { formatter.formatDate(this, it) }
    }

    init {
        formatter = EtaFormatter(builder, factory)
    }
}
