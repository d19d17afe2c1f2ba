/*
 * Creates an ExpressionValue that reads the stored total distance and is formatted by a new
 * TotalDistanceFormatter; the formatter reaches setup.manager only when it formats, not when it is
 * created.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources
import com.lanlenex.ninja.ValueSources

class TotalDistanceValueFactory(
  private val context: Context,
  private val setup: ValueManagerFactory.ValueManagerBuilder,
  private val factory: ValueManagerFactory
) {
  operator fun invoke(ctx: ValueContext): DashboardValue = ExpressionValue(
    ValueSources.sourceOf(AppPreferences.LocationIdHolder.totalDistance),
    context,
    ctx.name,
    AppResources.Strings.total_distance_name,
    AppResources.Strings.total_distance_description,
    formatter = TotalDistanceFormatter(setup, factory)
  )
}
