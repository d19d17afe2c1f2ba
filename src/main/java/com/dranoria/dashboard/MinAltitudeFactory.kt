/*
 * Builds a new MinAltitudeValue for each slot over the location source, with the slot's key and
 * the min altitude strings; it passes only the builder, because that value formats with a fixed
 * argument instead of a fix type.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.LocationIdHolder
import com.dranoria.R
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.lanlenex.ninja.ValueSources

internal class MinAltitudeFactory(private val context: Context, private val builder: ValueManagerBuilder) :
    (ValueContext) -> DashboardValue {

    override fun invoke(valueContext: ValueContext): DashboardValue {
        return MinAltitudeValue(
            context,
            builder,
            ValueSources.forSource(LocationIdHolder.locationSource()),
            valueContext.key,
            R.string.min_altitude_name,
            R.string.min_altitude_description
        )
    }

}
