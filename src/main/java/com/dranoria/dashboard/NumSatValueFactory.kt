/*
 * Builds the satellite count dashboard value from the stored satellite data.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources.Strings
import com.lanlenex.ninja.Satellites
import com.lanlenex.ninja.ValueSources

internal class NumSatValueFactory(private val context: Context) : (ValueContext) -> DashboardValue {
    /**
     * With data, 12 satellites in view and 8 used show as "12/8", and without data the text is
     * "-".
     */
    override fun invoke(valueContext: ValueContext): DashboardValue = LocationExpressionValue(
        ValueSources.of(AppPreferences.satellites()), context, valueContext.key(), Strings.num_sat_name, Strings.num_sat_description,
        formatter = { sat: Satellites -> text(if (sat.hasData()) "${sat.inView()}/${sat.used()}" else "-") })
}
