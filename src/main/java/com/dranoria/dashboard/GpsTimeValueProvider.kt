/*
 * Creates the GPS time dashboard value: each invoke builds a GpsTimeFormatter and a
 * LocationExpressionValue over the time source, whose lambda forwards every Location to
 * formatGpsTime.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppResources.Strings
import com.dranoria.LocationIdHolder
import com.lanlenex.ninja.ValueSources

internal class GpsTimeValueProvider(
    private val context: Context,
    private val builder: ValueManagerFactory.ValueManagerBuilder,
    private val factory: ValueManagerFactory
) : (ValueContext) -> DashboardValue {

    override fun invoke(valueContext: ValueContext): DashboardValue {
        val formatter = GpsTimeFormatter(builder, factory)
        // Unlike the date and UTC providers, this one wraps the source in LocationExpressionValue
        // rather than ExpressionValue.
        return LocationExpressionValue(
            ValueSources.of(LocationIdHolder.timeSource()),
            context,
            valueContext.key,
            Strings.time_gps_name,
            Strings.time_gps_description
        ) { value -> formatter.formatGpsTime(this, value) }
    }
}
