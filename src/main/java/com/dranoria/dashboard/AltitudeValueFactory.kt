/*
 * Builds an AltitudeValue bound to the stored target location, taking the display name from the
 * ValueContext and the label and description from fixed string resources.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources
import com.lanlenex.ninja.ValueSources

class AltitudeValueFactory(private val context: Context, private val setup: ValueManagerFactory.ValueManagerBuilder) {
  operator fun invoke(ctx: ValueContext): DashboardValue =
    AltitudeValue(
      context,
      setup,
      ValueSources.sourceOf(AppPreferences.LocationIdHolder.targetLocation),
      ctx.name,
      AppResources.Strings.target_alt_name,
      AppResources.Strings.target_alt_description
    )
}
