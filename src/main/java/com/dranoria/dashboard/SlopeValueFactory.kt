/*
 * Creates a SlopeValue over the stored target slope and hands it the ValueManagerFactory whose
 * fixType it uses when appending the % unit.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources
import com.lanlenex.ninja.ValueSources

class SlopeValueFactory(private val context: Context, private val factory: ValueManagerFactory) {
  operator fun invoke(ctx: ValueContext): DashboardValue = SlopeValue(
    context,
    factory,
    ValueSources.sourceOf(AppPreferences.LocationIdHolder.targetSlope),
    ctx.name,
    AppResources.Strings.target_slope_name,
    AppResources.Strings.target_slope_description,
  )
}
