/*
 * Each call builds a new LocationExpressionValue over the location source, keyed by the slot's key
 * and labelled with the latitude strings, and formatted by a LatitudeFormatter that reads the
 * shared builder's manager at format time.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.LocationIdHolder
import com.dranoria.R
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.lanlenex.ninja.ValueSources

/**
 * Creates the latitude value.
 */
internal class LatitudeFactory(
    private val context: Context,
    private val builder: ValueManagerBuilder,
    private val factory: ValueManagerFactory
) : (ValueContext) -> DashboardValue {

    override fun invoke(valueContext: ValueContext): DashboardValue {
        return LocationExpressionValue(
            ValueSources.forSource(LocationIdHolder.locationSource()),
            context, valueContext.key, R.string.latitude_name, R.string.latitude_description,
            0F, LatitudeFormatter(builder, factory)
        )
    }

}
