/*
 * Builds the accuracy dashboard value: each call wraps the location source in a new
 * LocationExpressionValue with the slot's key, the accuracy name and description strings, and an
 * AccuracyFormatter that shares this factory's builder and fix type.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.LocationIdHolder
import com.dranoria.R
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.lanlenex.ninja.ValueSources

internal class AccuracyFactory(
    private val context: Context,
    private val builder: ValueManagerBuilder,
    private val factory: ValueManagerFactory
) :
    (ValueContext) -> DashboardValue {

    override fun invoke(valueContext: ValueContext): DashboardValue {
        return LocationExpressionValue(
            ValueSources.forSource(LocationIdHolder.locationSource()),
            context, valueContext.key, R.string.accuracy_name, R.string.accuracy_description,
            0F, AccuracyFormatter(builder, factory)
        )
    }

}
