/*
 * Creates a NameValue over the stored target name, taking the display name from the ValueContext
 * and the label and description from string resources.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources
import com.lanlenex.ninja.ValueSources

class NameValueFactory(private val context: Context) {
  operator fun invoke(ctx: ValueContext): DashboardValue = NameValue(
    context,
    ValueSources.sourceOf(AppPreferences.LocationIdHolder.targetName),
    ctx.name,
    AppResources.Strings.target_name_name,
    AppResources.Strings.target_name_description,
  )
}
