/*
 * Tracks the fix with the lowest speed and shows that speed. Only the min fix persists, under
 * "min". onConfirm clears it, while lastLocation is kept in memory only.
 */
package com.dranoria.dashboard

import android.content.Context
import android.location.Location
import com.dranoria.format.Output
import com.lanlenex.ninja.Expression

/**
 * Minimum speed value since the last confirmation.
 */
class MinSpeed(
    context: Context, private val builder: DashboardFormatters.FormatBuilder,
    expression: Expression<Location>, name: String,
    titleId: Int, descriptionId: Int
) : InfoDialogValue<Location>(expression, context, name, titleId, descriptionId) {

    var minLocation: Location? = null
    /**
     * The previous fix that had a speed, used as the reference for isSpeedPlausible. It is null
     * until the first such fix, and deserialize does not restore it.
     */
    var lastLocation: Location? = null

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
        if (value.hasSpeed()) {
            if (DashboardFormatters.isSpeedPlausible(lastLocation, value)) {
                val minLocation_ = minLocation
                if (minLocation_ != null) {
                    // The strict comparison keeps the earlier fix on ties: with a min of 2.0 m/s,
                    // a new 2.0 keeps it and a new 1.5 replaces it.
                    if (minLocation_.speed > value.speed) {
                        minLocation = value
                    }
                } else {
                    minLocation = value
                }
            }
            lastLocation = value
        }
        if (minLocation == null) {
            fmt.write("-")
        } else {
            builder.registry.formatter.writeSpeed(fmt, minLocation!!.speed, 1)
        }
    }
}
