/*
 * Tracks the fix with the lowest altitude and shows that altitude. The fix persists under "min"
 * through serialize and deserialize, and onConfirm clears it so tracking restarts.
 */
package com.dranoria.dashboard

import android.content.Context
import android.location.Location
import com.dranoria.format.Output
import com.lanlenex.ninja.Expression

/**
 * Minimum altitude since last reset.
 */
class MinAltitude(
    context: Context, private val builder: DashboardFormatters.FormatBuilder,
    expression: Expression<Location>, name: String,
    titleId: Int, descriptionId: Int
) : InfoDialogValue<Location>(expression, context, name, titleId, descriptionId) {

    var minLocation: Location? = null

    override fun deserialize(config: DashboardData) {
        minLocation = config.getLocation("min")
    }

    override fun serialize(config: DashboardData) {
        config.putLocation("min", minLocation)
    }

    override fun onConfirm() {
        minLocation = null
    }

    override fun onFormatValue(fmt: Output, value: Location) {
        // Fixes without an altitude never change the minimum. Ties keep the earlier fix: with a
        // min of 50 m, a new 50 m keeps it and a new 42 m replaces it.
        if (value.hasAltitude()) {
            val minLocation_ = minLocation
            if (minLocation_ != null) {
                if (minLocation_.altitude > value.altitude) {
                    minLocation = value
                }
            } else {
                minLocation = value
            }
        }
        if (minLocation == null) {
            // Until some fix has had an altitude, "-" is shown.
            fmt.write("-")
        } else {
            builder.registry.formatter.writeAltitude(fmt, minLocation!!.altitude.toFloat(), 1)
        }
    }
}
