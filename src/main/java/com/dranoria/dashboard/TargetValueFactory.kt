/*
 * Creates an ExpressionValue over the stored target location, passing 1.6f positionally and a
 * TargetFormatter, so this entry shows that location's altitude or a dash.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources
import com.lanlenex.ninja.ValueSources

class TargetValueFactory(private val context: Context, private val setup: ValueManagerFactory.ValueManagerBuilder) {
  operator fun invoke(ctx: ValueContext): DashboardValue = ExpressionValue(
    ValueSources.sourceOf(AppPreferences.LocationIdHolder.targetLocation),
    context,
    ctx.name,
    AppResources.Strings.target_name,
    AppResources.Strings.target_description,
    1.6f,
    TargetFormatter(setup)
  )
}
