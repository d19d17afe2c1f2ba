/*
 * Creates the turn dashboard value: each invoke builds a TurnFormatter and a
 * LocationExpressionValue over the turn source, whose lambda passes each Float to formatTurn.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppResources.Strings
import com.dranoria.LocationIdHolder
import com.lanlenex.ninja.ValueSources

/**
 * Unlike the other providers, it takes no ValueManagerFactory, since TurnFormatter needs only the
 * builder.
 */
internal class TurnValueProvider(
    private val context: Context,
    private val builder: ValueManagerFactory.ValueManagerBuilder
) : (ValueContext) -> DashboardValue {

    override fun invoke(valueContext: ValueContext): DashboardValue {
        val formatter = TurnFormatter(builder)
        return LocationExpressionValue(
            ValueSources.of(LocationIdHolder.turnSource()),
            context,
            valueContext.key,
            Strings.turn_name,
            Strings.turn_description
        ) { value -> formatter.formatTurn(this, value) }
    }
}
