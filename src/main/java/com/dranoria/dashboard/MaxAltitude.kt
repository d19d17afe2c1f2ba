/*
 * Tracks the fix with the highest altitude and shows that altitude. The fix persists under "max"
 * through serialize and deserialize, and onConfirm clears it so tracking restarts.
 */
package com.dranoria.dashboard

import android.content.Context
import android.location.Location
import com.dranoria.format.Output
import com.lanlenex.ninja.Expression

/**
 * Maximum altitude since last reset.
 */
class MaxAltitude(
    context: Context, private val builder: DashboardFormatters.FormatBuilder,
    expression: Expression<Location>, name: String,
    titleId: Int, descriptionId: Int
) : InfoDialogValue<Location>(expression, context, name, titleId, descriptionId) {

    var maxLocation: Location? = null

    override fun deserialize(config: DashboardData) {
        maxLocation = config.getLocation("max")
    }

    override fun serialize(config: DashboardData) {
        config.putLocation("max", maxLocation)
    }

    override fun onConfirm() {
        maxLocation = null
    }

    override fun onFormatValue(fmt: Output, value: Location) {
        // Fixes without an altitude never change the maximum. The strict comparison keeps the
        // earlier fix on ties: with a max of 300 m, a new 300 m keeps it and a new 310 m replaces
        // it.
        if (value.hasAltitude()) {
            val maxLocation_ = maxLocation
            if (maxLocation_ != null) {
                if (maxLocation_.altitude < value.altitude) {
                    maxLocation = value
                }
            } else {
                maxLocation = value
            }
        }
        if (maxLocation == null) {
            // Until some fix has had an altitude, "-" is shown.
            fmt.write("-")
        } else {
            builder.registry.formatter.writeAltitude(fmt, maxLocation!!.altitude.toFloat(), 1)
        }
    }
}
