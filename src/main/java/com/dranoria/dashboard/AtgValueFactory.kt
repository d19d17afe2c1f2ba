/*
 * Builds the atg dashboard value from the altitude source rather than the location source,
 * wrapping it in a LocationExpressionValue with the slot's key, the atg strings, and an
 * AtgFormatter that shares this factory's builder and fix type.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.LocationIdHolder
import com.dranoria.R
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.lanlenex.ninja.ValueSources

internal class AtgValueFactory(
    private val context: Context,
    private val builder: ValueManagerBuilder,
    private val factory: ValueManagerFactory
) :
    (ValueContext) -> DashboardValue {

    override fun invoke(valueContext: ValueContext): DashboardValue {
        return LocationExpressionValue(
            ValueSources.forSource(LocationIdHolder.altitudeSource()),
            context, valueContext.key, R.string.atg_name, R.string.atg_description,
            0F, AtgFormatter(builder, factory)
        )
    }

}
