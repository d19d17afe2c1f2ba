/*
 * Creates a DistanceValue over the manager the builder holds when invoke runs, labelled with the
 * distance-covered name and description strings.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppResources

class DistanceCoveredValueFactory(
  private val setup: ValueManagerFactory.ValueManagerBuilder,
  private val context: Context
) {
  operator fun invoke(ctx: ValueContext): DashboardValue = DistanceValue(
    setup.manager,
    context,
    ctx.name,
    AppResources.Strings.distance_covered_name,
    AppResources.Strings.distance_covered_description
  )
}
