/*
 * Creates a RouteControlValue for the slot's key with the route control strings; it reads no value
 * source, so only the Android context is needed.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.R

internal class RouteControlFactory(private val context: Context) :
    (ValueContext) -> DashboardValue {

    override fun invoke(valueContext: ValueContext): DashboardValue {
        return RouteControlValue(
            context, valueContext.key, R.string.route_control, R.string.route_control_description
        )
    }

}
