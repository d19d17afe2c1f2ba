/*
 * Builds an AltitudeValue for each dashboard slot it is invoked with, wiring the shared builder
 * and factory to the altitude source and the altitude name and description strings.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppResources.Strings
import com.dranoria.LocationIdHolder
import com.lanlenex.ninja.ValueSources

class AltitudeValueProvider(
    private val context: Context,
    private val builder: ValueManagerFactory.ValueManagerBuilder,
    private val factory: ValueManagerFactory
) : (ValueContext) -> DashboardValue {

    override fun invoke(valueContext: ValueContext): DashboardValue {
        // The value's id is the slot key, and each call yields a separate instance.
        return AltitudeValue(
            context, builder, factory,
            ValueSources.of(LocationIdHolder.altitudeSource()),
            valueContext.key,
            Strings.altitude_name,
            Strings.altitude_description
        )
    }
}
