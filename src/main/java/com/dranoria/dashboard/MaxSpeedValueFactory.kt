/*
 * Builds a MaxSpeedValue for a dashboard slot from the location source in
 * AppPreferences.LocationIdHolder and the max-speed name and description string ids.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources
import com.lanlenex.ninja.ValueSources

internal class MaxSpeedValueFactory(
    private val context: Context,
    private val builder: ValueManagerBuilder
) : (ValueContext) -> DashboardValue {
    /**
     * Each call returns a new instance, so every slot key tracks its own maximum and last reading.
     */
    override fun invoke(valueContext: ValueContext): DashboardValue {
        return MaxSpeedValue(
            context = context,
            builder = builder,
            source = ValueSources.of(AppPreferences.LocationIdHolder.location),
            key = valueContext.key,
            nameId = AppResources.Strings.max_speed_name,
            descriptionId = AppResources.Strings.max_speed_description
        )
    }
}
