/*
 * Pairs the shared location source with a BearingFormatter in a new LocationExpressionValue for
 * each slot key, named by the bearing string ids.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources
import com.lanlenex.ninja.ValueSources

internal class BearingValueFactory(
    private val context: Context,
    private val builder: ValueManagerBuilder,
    private val factory: ValueManagerFactory
) : (ValueContext) -> DashboardValue {

    /**
     * Locations without a bearing still reach the formatter, which writes nothing for them because
     * BearingFormatter checks hasBearing itself.
     */
    override fun invoke(valueContext: ValueContext): DashboardValue {
        return LocationExpressionValue(
            source = ValueSources.of(AppPreferences.LocationIdHolder.location),
            context = context,
            key = valueContext.key,
            name = AppResources.Strings.bearing_name,
            description = AppResources.Strings.bearing_description,
            formatter = BearingFormatter(
                builder = builder,
                factory = factory
            )
        )
    }
}
