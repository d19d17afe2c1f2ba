/*
 * Shows how far the altitude has moved from a stored start altitude. The start persists under
 * "start" through serialize and deserialize, and onConfirm clears it.
 */
package com.dranoria.dashboard

import android.content.Context
import android.location.Location
import com.dranoria.format.Output
import com.lanlenex.ninja.Expression

/**
 * Change of altitude since last reset.
 */
class AltitudeChange(
    context: Context, private val builder: DashboardFormatters.FormatBuilder,
    private val formatters: DashboardFormatters,
    expression: Expression<Location>, name: String,
    titleId: Int, descriptionId: Int
) : InfoDialogValue<Location>(expression, context, name, titleId, descriptionId) {

    /**
     * NaN means there is no start yet, so the next onFormatValue adopts the current altitude as
     * the start.
     */
    private var startAltitude = Float.NaN

    override fun deserialize(config: DashboardData) {
        startAltitude = config.getFloat("start", Float.NaN)
    }

    override fun serialize(config: DashboardData) {
        config.putDouble("start", startAltitude.toDouble())
    }

    override fun onConfirm() {
        startAltitude = Float.NaN
    }

    override fun onFormatValue(fmt: Output, value: Location) {
        val altitude = value.altitude.toFloat()
        if (startAltitude.isNaN()) {
            startAltitude = altitude
        }
        // Example: a start of 120 m and a current altitude of 135.5 m give 15.5. The call that
        // sets the start shows 0.
        builder.registry.formatter.writeAltitude(fmt, altitude - startAltitude, formatters.fixLevel)
    }
}
