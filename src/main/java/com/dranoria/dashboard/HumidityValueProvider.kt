/*
 * Builds the humidity entry for the dashboard. It is an ExpressionValue over the humidity source
 * from AppPreferences.LocationIdHolder, labelled with string resources and rendered by
 * HumidityFormatter.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources.Strings
import com.lanlenex.ninja.ValueSources

internal class HumidityValueProvider(private val context: Context) :
    Function1<ValueContext, DashboardValue> {
    override fun invoke(valueContext: ValueContext): DashboardValue {
        // Each call returns a new ExpressionValue named after the given ValueContext, so several
        // dashboard slots can hold separate humidity entries.
        return ExpressionValue(
            ValueSources.sourceOf(AppPreferences.LocationIdHolder.humidity()),
            context, valueContext.name(), Strings.humidity_name, Strings.humidity_description
        ) { value -> HumidityFormatter(this, value) }
    }
}
