/*
 * Creates an AltitudeDeltaValue for each dashboard slot, passing the location source, the slot's
 * key, the amg name and description strings, and the shared builder and factory so the value can
 * format with the current fix type.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.LocationIdHolder
import com.dranoria.R
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.lanlenex.ninja.ValueSources

internal class AltitudeDeltaFactory(
    private val context: Context,
    private val builder: ValueManagerBuilder,
    private val factory: ValueManagerFactory
) : (ValueContext) -> DashboardValue {

    override fun invoke(valueContext: ValueContext): DashboardValue {
        return AltitudeDeltaValue(
            context,
            builder,
            factory,
            ValueSources.forSource(LocationIdHolder.locationSource()),
            valueContext.key,
            R.string.amg_name,
            R.string.amg_description
        )
    }

}
