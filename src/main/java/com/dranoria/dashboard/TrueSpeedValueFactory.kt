/*
 * Builds a LocationExpressionValue for each slot key that reads the trueSpeed source from
 * AppPreferences.LocationIdHolder and renders it with a TrueSpeedFormatter, named by the
 * true-speed string ids.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources
import com.lanlenex.ninja.ValueSources

internal class TrueSpeedValueFactory(
    private val context: Context,
    private val builder: ValueManagerBuilder,
    private val factory: ValueManagerFactory
) : (ValueContext) -> DashboardValue {

    /**
     * Only the builder and factory are shared between values built here; each call creates its own
     * value and formatter for valueContext.key.
     */
    override fun invoke(valueContext: ValueContext): DashboardValue {
        return LocationExpressionValue(
            source = ValueSources.of(AppPreferences.LocationIdHolder.trueSpeed),
            context = context,
            key = valueContext.key,
            name = AppResources.Strings.true_speed_name,
            description = AppResources.Strings.true_speed_description,
            formatter = TrueSpeedFormatter(
                builder = builder,
                factory = factory
            )
        )
    }

}
