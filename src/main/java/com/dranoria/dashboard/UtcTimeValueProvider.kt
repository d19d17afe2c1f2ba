/*
 * Creates the UTC time dashboard value: each invoke builds a UtcTimeFormatter and an
 * ExpressionValue over the time source, keyed by the slot key with the UTC time strings.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppResources.Strings
import com.dranoria.LocationIdHolder
import com.lanlenex.ninja.ValueSources

internal class UtcTimeValueProvider(
    private val context: Context,
    private val builder: ValueManagerFactory.ValueManagerBuilder,
    private val factory: ValueManagerFactory
) : (ValueContext) -> DashboardValue {

    override fun invoke(valueContext: ValueContext): DashboardValue {
        val formatter = UtcTimeFormatter(builder, factory)
        // The lambda's receiver is the ValueFormatter being filled, so this and the incoming
        // Location go straight to formatUtcTime.
        return ExpressionValue(
            ValueSources.of(LocationIdHolder.timeSource()),
            context,
            valueContext.key,
            Strings.time_utc_name,
            Strings.time_utc_description
        ) { value -> formatter.formatUtcTime(this, value) }
    }
}
