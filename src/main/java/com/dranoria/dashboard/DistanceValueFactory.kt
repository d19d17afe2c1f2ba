/*
 * Creates a LocationExpressionValue that reads the stored target distance and is rendered by a new
 * DistanceFormatter sharing this factory's builder and ValueManagerFactory.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources
import com.lanlenex.ninja.ValueSources

class DistanceValueFactory(
  private val context: Context,
  private val setup: ValueManagerFactory.ValueManagerBuilder,
  private val factory: ValueManagerFactory
) {
  /**
   * Formatter is passed by name, so the optional arguments before it keep their defaults.
   */
  operator fun invoke(ctx: ValueContext): DashboardValue = LocationExpressionValue(
    ValueSources.sourceOf(AppPreferences.LocationIdHolder.targetDistance),
    context,
    ctx.name,
    AppResources.Strings.distance_name,
    AppResources.Strings.distance_description,
    formatter = DistanceFormatter(setup, factory)
  )
}
