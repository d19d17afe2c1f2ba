/*
 * Creates the short time dashboard value: each invoke builds its own ShortTimeFormatter and an
 * ExpressionValue over the time source, with the short time strings.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppResources.Strings
import com.dranoria.LocationIdHolder
import com.lanlenex.ninja.ValueSources

class ShortTimeValueProvider(
    private val context: Context,
    private val builder: ValueManagerFactory.ValueManagerBuilder,
    private val factory: ValueManagerFactory
) : (ValueContext) -> DashboardValue {

    override fun invoke(valueContext: ValueContext): DashboardValue {
        val formatter = ShortTimeFormatter(builder, factory)
        // Because the formatter is made inside invoke, two slots never share a ShortTimeFormatter
        // instance.
        return ExpressionValue(
            ValueSources.of(LocationIdHolder.timeSource()),
            context, valueContext.key,
            Strings.short_time_name, Strings.short_time_description
        ) { value -> formatter.formatShortTime(this, value) }
    }
}
