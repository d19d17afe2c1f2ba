/*
 * Creates a MaxAltitudeValue for each slot from the location source, the slot's key and the max
 * altitude strings; it takes only the builder, not a ValueManagerFactory, so no fix type is passed
 * on.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.LocationIdHolder
import com.dranoria.R
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.lanlenex.ninja.ValueSources

internal class MaxAltitudeFactory(private val context: Context, private val builder: ValueManagerBuilder) :
    (ValueContext) -> DashboardValue {

    override fun invoke(valueContext: ValueContext): DashboardValue {
        return MaxAltitudeValue(
            context,
            builder,
            ValueSources.forSource(LocationIdHolder.locationSource()),
            valueContext.key,
            R.string.max_altitude_name,
            R.string.max_altitude_description
        )
    }

}
