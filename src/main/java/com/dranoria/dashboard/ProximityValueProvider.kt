/*
 * Builds the proximity entry for the dashboard. An ExpressionValue reads the proximity source from
 * AppPreferences.LocationIdHolder and shows readings in centimetres through CentimetersFormatter.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources.Strings
import com.lanlenex.ninja.ValueSources

internal class ProximityValueProvider(private val context: Context) :
    Function1<ValueContext, DashboardValue> {
    override fun invoke(valueContext: ValueContext): DashboardValue {
        // The lambda passes its receiver and each value to CentimetersFormatter. NaN becomes "-",
        // and any other value becomes a number followed by cm.
        return ExpressionValue(
            ValueSources.sourceOf(AppPreferences.LocationIdHolder.proximity()),
            context,
            valueContext.name(),
            Strings.proximity_name,
            Strings.proximity_description
        ) { value -> CentimetersFormatter(this, value) }
    }
}
