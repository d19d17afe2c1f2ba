/*
 * Builds the pace dashboard value from the stored pace, formatted by the builder's widget factory
 * formatter.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources.Strings
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.lanlenex.ninja.ValueSources

internal class PaceValueFactory(private val context: Context, val builder: ValueManagerBuilder, val factory: ValueManagerFactory) : (ValueContext) -> DashboardValue {
    /**
     * factory.fixType is read each time a value is formatted, so formatPace gets the current GPS
     * fix state.
     */
    override fun invoke(valueContext: ValueContext): DashboardValue = LocationExpressionValue(
        ValueSources.of(AppPreferences.pace()), context, valueContext.key(), Strings.pace_name, Strings.pace_description,
        formatter = { pace: Float -> builder.manager.formatter().formatPace(this, pace, factory.fixType) })
}
