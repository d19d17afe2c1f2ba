/*
 * Creates an ExpressionValue that reads the stored target northing and formats it with a new
 * NorthingFormatter built from this factory's Context and ValueManagerFactory; no builder is
 * involved.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources
import com.lanlenex.ninja.ValueSources

class NorthingValueFactory(
  private val context: Context,
  private val factory: ValueManagerFactory
) {
  operator fun invoke(ctx: ValueContext): DashboardValue = ExpressionValue(
    ValueSources.sourceOf(AppPreferences.LocationIdHolder.targetNorthing),
    context,
    ctx.name,
    AppResources.Strings.target_northing_name,
    AppResources.Strings.target_northing_description,
    formatter = NorthingFormatter(context, factory)
  )
}
