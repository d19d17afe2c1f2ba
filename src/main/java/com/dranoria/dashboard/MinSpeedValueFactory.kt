/*
 * Builds a MinSpeedValue for a dashboard slot from the location source in
 * AppPreferences.LocationIdHolder and the min-speed name and description string ids.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources
import com.lanlenex.ninja.ValueSources

internal class MinSpeedValueFactory(
    private val context: Context,
    private val builder: ValueManagerBuilder
) : (ValueContext) -> DashboardValue {
    /**
     * Each call returns a new instance, so every slot key tracks its own minimum and last reading.
     */
    override fun invoke(valueContext: ValueContext): DashboardValue {
        return MinSpeedValue(
            context = context,
            builder = builder,
            source = ValueSources.of(AppPreferences.LocationIdHolder.location),
            key = valueContext.key,
            nameId = AppResources.Strings.min_speed_name,
            descriptionId = AppResources.Strings.min_speed_description
        )
    }
}
