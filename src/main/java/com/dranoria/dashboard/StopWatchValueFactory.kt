package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources

/**
 * Builds stop-watch dashboard values.
 */
internal class StopWatchValueFactory(
    private val builder: ValueManagerBuilder,
    private val context: Context,
) : (ValueContext) -> DashboardValue {

    override fun invoke(valueContext: ValueContext): DashboardValue {
        // builder.manager is read once, when the value is created, and handed over as an instance.
        // The formatters read it on every call instead.
        return StopWatchValue(
            manager = builder.manager,
            source = AppPreferences.LocationIdHolder.stopWatch,
            context = context,
            key = valueContext.key,
            name = AppResources.Strings.stop_watch_2_name
        )
    }

}
