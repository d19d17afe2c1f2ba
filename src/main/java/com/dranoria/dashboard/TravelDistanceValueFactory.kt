/*
 * Creates a TravelDistanceValue for each requested slot. Each one reads the location source and
 * shares this factory's builder and factory, so all of them format distance with the same fixType.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.LocationIdHolder
import com.dranoria.R
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder

class TravelDistanceValueFactory(
    private val context: Context,
    private val builder: ValueManagerBuilder,
    private val factory: ValueManagerFactory
) : (ValueContext) -> DashboardValue {
    override fun invoke(ctx: ValueContext): DashboardValue {
        return TravelDistanceValue(
            context,
            builder,
            factory,
            com.lanlenex.ninja.ValueSources.of(LocationIdHolder.location()),
            ctx.getName(),
            R.string.distance_to_name,
            R.string.distance_to_description
        )
    }
}
