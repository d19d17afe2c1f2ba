/*
 * Builds the ambient temperature entry for the dashboard. It is an ExpressionValue that reads the
 * ambient temperature source from AppPreferences.LocationIdHolder and takes its label and
 * description from string resources.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources.Strings
import com.lanlenex.ninja.ValueSources

internal class AmbientTemperatureValueProvider(private val context: Context) :
    Function1<ValueContext, DashboardValue> {
    override fun invoke(valueContext: ValueContext): DashboardValue {
        // The lambda passes its receiver and each new reading to CelsiusFormatter, so a NaN
        // reading appears as a dash instead of a number.
        return ExpressionValue(
            ValueSources.sourceOf(AppPreferences.LocationIdHolder.ambientTemperature()),
            context,
            valueContext.name(),
            Strings.ambient_temperature_name,
            Strings.ambient_temperature_description
        ) { value -> CelsiusFormatter(this, value) }
    }
}
