/*
 * Builds a stop watch dashboard value from the stored elapsed time.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources.Strings
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder

internal class StopWatchValueFactory(private val builder: ValueManagerBuilder, private val context: Context) : (ValueContext) -> DashboardValue {
    /**
     * with(builder) makes manager the builder's widget factory, which StopWatchValue receives
     * along with the elapsed time source.
     */
    override fun invoke(valueContext: ValueContext): DashboardValue = with(builder) {
        StopWatchValue(manager, AppPreferences.elapsedTime(), context, valueContext.key(), Strings.stop_watch_1_name)
    }
}
