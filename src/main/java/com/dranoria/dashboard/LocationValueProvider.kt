/*
 * Creates a LocationValue for a slot key, always passing false as its third argument.
 */
package com.dranoria.dashboard

import android.content.Context

class LocationValueProvider(private val context: Context) : (ValueContext) -> DashboardValue {
    override fun invoke(valueContext: ValueContext) = LocationValue(context, valueContext.key, false)
}
