/*
 * Tracks the fix with the highest speed and shows that speed. Only the max fix persists, under
 * "max". onConfirm clears it, while lastLocation lives in memory only.
 */
package com.dranoria.dashboard

import android.content.Context
import android.location.Location
import com.dranoria.format.Output
import com.lanlenex.ninja.Expression

/**
 * Maximum speed value since the last confirmation.
 */
class MaxSpeed(
    context: Context, private val builder: DashboardFormatters.FormatBuilder,
    expression: Expression<Location>, name: String,
    titleId: Int, descriptionId: Int
) : InfoDialogValue<Location>(expression, context, name, titleId, descriptionId) {

    var maxLocation: Location? = null

    /**
     * The previous fix that had a speed, passed to isSpeedPlausible as the reference. It is null
     * until the first such fix, and deserialize does not restore it.
     */
    var lastLocation: Location? = null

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
        if (value.hasSpeed()) {
            if (DashboardFormatters.isSpeedPlausible(lastLocation, value)) {
                val maxLocation_ = maxLocation
                if (null != maxLocation_) {
                    if (maxLocation_.speed < value.speed) {
                        maxLocation = value
                    }
                } else {
                    maxLocation = value
                }
            }
            // lastLocation advances even when the sample was rejected, so the next check compares
            // against this fix rather than against the last accepted one.
            lastLocation = value
        }
        if (maxLocation == null) {
            fmt.write("-")
        } else {
            builder.registry.formatter.writeSpeed(fmt, maxLocation!!.speed, 1)
        }
    }
}
