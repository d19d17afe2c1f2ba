/*
 * Creates an ExpressionValue that reads the stored target easting and formats it with an
 * EastingFormatter; no builder is needed because that formatter uses only the Context and factory.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources
import com.lanlenex.ninja.ValueSources

class EastingValueFactory(
  private val context: Context,
  private val factory: ValueManagerFactory
) {
  operator fun invoke(ctx: ValueContext): DashboardValue = ExpressionValue(
    ValueSources.sourceOf(AppPreferences.LocationIdHolder.targetEasting),
    context,
    ctx.name,
    AppResources.Strings.target_easting_name,
    AppResources.Strings.target_easting_description,
    formatter = EastingFormatter(context, factory)
  )
}
