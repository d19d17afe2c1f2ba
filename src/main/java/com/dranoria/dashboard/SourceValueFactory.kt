/*
 * Creates a SourceValue for each slot from the builder's current manager, the factory's source and
 * the slot's key; the manager and source are read at the moment each value is created.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder

internal class SourceValueFactory(
    private val builder: ValueManagerBuilder,
    private val factory: ValueManagerFactory,
    private val context: Context
) :
    (ValueContext) -> DashboardValue {

    override fun invoke(valueContext: ValueContext): DashboardValue {
        return SourceValue(builder.manager, factory.source, context, valueContext.key)
    }

}
