/*
 * Builds a PressureValue per slot key, fed by the pressure-altitude source and labelled with the
 * pressure altitude name and description strings, sharing the given builder and factory.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppResources.Strings
import com.dranoria.LocationIdHolder
import com.lanlenex.ninja.ValueSources

class PressureValueProvider(
    private val context: Context,
    private val builder: ValueManagerFactory.ValueManagerBuilder,
    private val factory: ValueManagerFactory
) : (ValueContext) -> DashboardValue {

    override fun invoke(valueContext: ValueContext): DashboardValue {
        // Each call returns a new instance; nothing is cached between slots.
        return PressureValue(
            context, builder, factory,
            ValueSources.of(LocationIdHolder.pressureAltitudeSource()),
            valueContext.key,
            Strings.pressure_altitude_name,
            Strings.pressure_altitude_description
        )
    }
}
