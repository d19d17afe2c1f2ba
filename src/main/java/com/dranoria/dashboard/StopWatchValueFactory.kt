/*
 * Builds a StopWatchValue for each slot key from the builder's manager, the stopWatch entry of
 * AppPreferences.LocationIdHolder and a title string id, with no description id.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources

internal class StopWatchValueFactory(
    private val builder: ValueManagerBuilder,
    private val context: Context,
) : (ValueContext) -> DashboardValue {

    override fun invoke(valueContext: ValueContext): DashboardValue {
        // builder.manager is read once here, when the value is created, not on each write.
        return StopWatchValue(
            mgr = builder.manager,
            ex = AppPreferences.LocationIdHolder.stopWatch,
            context = context,
            id = valueContext.key,
            titleId = AppResources.Strings.stop_watch_2_name
        )
    }

}
