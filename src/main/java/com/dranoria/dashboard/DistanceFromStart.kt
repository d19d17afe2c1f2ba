/*
 * Shows the straight-line distance from a stored start location to the current one. The start
 * persists under "start", and onConfirm clears it. The next onFormatValue then adopts the current
 * fix as the new start.
 */
package com.dranoria.dashboard

import android.content.Context
import android.location.Location
import com.dranoria.format.Output
import com.lanlenex.ninja.Expression

/**
 * Distance from the location at which the counter was last started.
 */
class DistanceFromStart(
    context: Context, private val builder: DashboardFormatters.FormatBuilder,
    private val formatters: DashboardFormatters,
    expression: Expression<Location>, name: String,
    titleId: Int, descriptionId: Int
) : InfoDialogValue<Location>(expression, context, name, titleId, descriptionId) {

    var startLocation: Location? = null

    override fun deserialize(config: DashboardData) {
        startLocation = config.getLocation("start")
    }

    override fun serialize(config: DashboardData) {
        config.putLocation("start", startLocation)
    }

    override fun onConfirm() {
        startLocation = null
    }

    override fun onFormatValue(fmt: Output, value: Location) {
        val startLocation_ = startLocation
        if (startLocation_ == null) {
            // After this assignment startLocation is non-null, so the !! below cannot throw. The
            // first reading after a reset shows a distance of 0.
            startLocation = value
        }
        val distance = startLocation!!.distanceTo(value)
        builder.registry.formatter.writeDistance(
            fmt, distance, formatters
                .fixLevel
        )
    }
}
