/*
 * Creates the date dashboard value: each invoke makes a fresh DateFormatter and an ExpressionValue
 * over the time source, keyed by the slot key.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppResources.Strings
import com.dranoria.LocationIdHolder
import com.lanlenex.ninja.ValueSources

internal class DateValueProvider(
    private val context: Context,
    private val builder: ValueManagerFactory.ValueManagerBuilder,
    private val factory: ValueManagerFactory
) : (ValueContext) -> DashboardValue {

    override fun invoke(valueContext: ValueContext): DashboardValue {
        val formatter = DateFormatter(builder, factory)
        // The trailing lambda runs with a ValueFormatter receiver, so this is the formatter that
        // DateFormatter writes into.
        return ExpressionValue(
            ValueSources.of(LocationIdHolder.timeSource()),
            context,
            valueContext.key,
            Strings.date_name,
            Strings.date_description
        ) { value -> formatter.formatDate(this, value) }
    }
}
