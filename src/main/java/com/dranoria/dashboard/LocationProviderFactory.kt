/*
 * Builds the location provider value over the location source with the slot's key; unlike the
 * other location factories it needs no builder, because its formatter is the stateless
 * LocationProviderFormatter object.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.LocationIdHolder
import com.dranoria.R
import com.lanlenex.ninja.ValueSources

internal class LocationProviderFactory(private val context: Context) :
    (ValueContext) -> DashboardValue {

    override fun invoke(valueContext: ValueContext): DashboardValue {
        return LocationExpressionValue(
            ValueSources.forSource(LocationIdHolder.locationSource()),
            context, valueContext.key,
            R.string.location_provider_name, R.string.location_provider_description,
            0F, LocationProviderFormatter
        )
    }

}
