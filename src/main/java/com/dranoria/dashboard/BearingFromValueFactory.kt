/*
 * Builds a LocationExpressionValue for each slot key that reads the shared location source and
 * renders it with a BearingFromFormatter, labelled by the bearing-from string ids.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources
import com.lanlenex.ninja.ValueSources

internal class BearingFromValueFactory(
    private val context: Context,
    private val builder: ValueManagerBuilder,
    private val factory: ValueManagerFactory
) : (ValueContext) -> DashboardValue {

    /**
     * The formatter keeps the builder and factory themselves, so the formatter and fixType are
     * looked up on each write rather than when this value is built.
     */
    override fun invoke(valueContext: ValueContext): DashboardValue {
        return LocationExpressionValue(
            source = ValueSources.of(AppPreferences.LocationIdHolder.location),
            context = context,
            key = valueContext.key,
            name = AppResources.Strings.bearing_from_name,
            description = AppResources.Strings.bearing_from_description,
            formatter = BearingFromFormatter(
                builder = builder,
                factory = factory
            )
        )
    }

}
