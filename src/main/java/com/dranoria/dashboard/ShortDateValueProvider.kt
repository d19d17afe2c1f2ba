/*
 * Creates the short date dashboard value: each invoke builds a ShortDateFormatter and an
 * ExpressionValue over the time source, keyed by the slot key.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppResources.Strings
import com.dranoria.LocationIdHolder
import com.lanlenex.ninja.ValueSources

internal class ShortDateValueProvider(
    private val context: Context,
    private val builder: ValueManagerFactory.ValueManagerBuilder,
    private val factory: ValueManagerFactory
) : (ValueContext) -> DashboardValue {

    override fun invoke(valueContext: ValueContext): DashboardValue {
        val formatter = ShortDateFormatter(builder, factory)
        // The lambda's receiver is the ValueFormatter being written, which is passed on as fmt
        // together with the Location.
        return ExpressionValue(
            ValueSources.of(LocationIdHolder.timeSource()),
            context,
            valueContext.key,
            Strings.short_date_name,
            Strings.short_date_description
        ) { value -> formatter.formatShortDate(this, value) }
    }

}
