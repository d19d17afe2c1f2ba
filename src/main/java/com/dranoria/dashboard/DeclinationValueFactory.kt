/*
 * Builds the declination dashboard value from the stored declination, formatted in degrees by the
 * builder's widget factory formatter.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources.Strings
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.lanlenex.ninja.ValueSources

internal class DeclinationValueFactory(val context: Context, val builder: ValueManagerBuilder) : (ValueContext) -> DashboardValue {
    /**
     * A NaN declination shows "-", and any other value goes to formatDegrees with 1 as its last
     * argument.
     */
    override fun invoke(valueContext: ValueContext): DashboardValue = LocationExpressionValue(
        ValueSources.of(AppPreferences.declination()), context, valueContext.key(), Strings.declination_name, Strings.declination_description,
        formatter = { d: Float -> if (d.isNaN()) text("-") else builder.manager.formatter().formatDegrees(this, d, 1) })
}
