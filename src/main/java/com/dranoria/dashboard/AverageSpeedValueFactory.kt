/*
 * Builds an AverageSpeedValue for a dashboard slot, feeding it the location source from
 * AppPreferences.LocationIdHolder and the average-speed name and description string ids.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources
import com.lanlenex.ninja.ValueSources

internal class AverageSpeedValueFactory(
    private val context: Context,
    private val builder: ValueManagerBuilder
) : (ValueContext) -> DashboardValue {
    /**
     * Each call returns a new instance, so every slot key keeps its own start location.
     */
    override fun invoke(valueContext: ValueContext): DashboardValue {
        return AverageSpeedValue(
            context = context,
            builder = builder,
            source = ValueSources.of(AppPreferences.LocationIdHolder.location),
            key = valueContext.key,
            nameId = AppResources.Strings.avg_speed_name,
            descriptionId = AppResources.Strings.avg_speed_description
        )
    }
}
