/*
 * Builds the tracking speed dashboard value from the stored tracking speed, formatted by the
 * builder's widget factory formatter.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources.Strings
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.lanlenex.ninja.ValueSources

internal class TrackingSpeedValueFactory(val context: Context, val builder: ValueManagerBuilder, val factory: ValueManagerFactory) : (ValueContext) -> DashboardValue {
    /**
     * The speed and the current factory.fixType, 1 with a GPS fix and 2 without, go to formatSpeed
     * on every formatting call.
     */
    override fun invoke(valueContext: ValueContext): DashboardValue = LocationExpressionValue(
        ValueSources.of(AppPreferences.trackingSpeed()), context, valueContext.key(), Strings.tracking_speed_name, Strings.tracking_speed_description,
        formatter = { speed: Float -> builder.manager.formatter().formatSpeed(this, speed, factory.fixType) })
}
