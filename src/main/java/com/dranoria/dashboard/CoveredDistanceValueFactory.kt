/*
 * Creates an ExpressionValue that reads the stored crossTrackDistance and displays it through a
 * fresh CoveredDistanceFormatter.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources
import com.lanlenex.ninja.ValueSources

class CoveredDistanceValueFactory(
  private val context: Context,
  private val setup: ValueManagerFactory.ValueManagerBuilder,
  private val factory: ValueManagerFactory
) {
  /**
   * Naming formatter leaves the parameter that TargetValueFactory sets to 1.6f at its default.
   */
  operator fun invoke(ctx: ValueContext): DashboardValue = ExpressionValue(
    ValueSources.sourceOf(AppPreferences.LocationIdHolder.crossTrackDistance),
    context,
    ctx.name,
    AppResources.Strings.xtd_name,
    AppResources.Strings.xtd_description,
    formatter = CoveredDistanceFormatter(setup, factory)
  )
}
