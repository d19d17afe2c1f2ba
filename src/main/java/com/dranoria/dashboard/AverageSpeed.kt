/*
 * Shows average speed as the straight-line distance from a stored start fix divided by the elapsed
 * time. The start fix persists under "start" and onConfirm clears it. The first onFormatValue
 * after that copies the current fix as the new start.
 */
package com.dranoria.dashboard

import android.content.Context
import android.location.Location
import com.dranoria.format.Output
import com.lanlenex.ninja.Expression
import com.lanlenex.util.LocationUtils

/**
 * Average speed since the last reset.
 */
class AverageSpeed(
    context: Context, private val builder: DashboardFormatters.FormatBuilder,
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
            // The first call only records the start and writes nothing to the output.
            startLocation = Location(value)
        } else {
            val distance = startLocation_.distanceTo(value)
            val interval = value.time - startLocation_.time
            if (interval > 0) {
                // Meters times 1000 over milliseconds gives meters per second, so 500 m in 100000
                // ms is 5 m/s. A zero or negative interval writes "-" instead.
                builder.registry.formatter.writeSpeed(
                    fmt,
                    distance * 1000 / interval,
                    if (LocationUtils.isGpsProvider(value)) 1 else 0
                )
            } else {
                fmt.write("-")
            }
        }
    }
}
