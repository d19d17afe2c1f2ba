/*
 * Creates a DistanceValue for trip two from the builder's current manager, differing from the trip
 * one factory only in its name string.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppResources

class TripDistance2ValueFactory(
  private val setup: ValueManagerFactory.ValueManagerBuilder,
  private val context: Context
) {
  operator fun invoke(ctx: ValueContext): DashboardValue = DistanceValue(
    setup.manager,
    context,
    ctx.name,
    AppResources.Strings.distance_trip2_name,
    AppResources.Strings.distance_trip_description
  )
}
