/*
 * Shows average speed as the straight-line distance from a remembered start location to the
 * current one, divided by the elapsed time between their timestamps. The start survives
 * serialize/deserialize under "start" and is cleared by reset.
 */
package com.dranoria.dashboard

import android.content.Context
import android.location.Location
import com.dranoria.format.ValueFormatter
import com.lanlenex.ninja.ValueSource
import com.lanlenex.util.LocationUtils

class AverageSpeedValue(
    context: Context,
    private val builder: ValueManagerBuilder,
    source: ValueSource<Location>,
    key: String,
    nameId: Int,
    descriptionId: Int
) : ResettableExpressionValue<Location>(source, context, key, nameId, descriptionId) {

    var startLocation: Location? = null

    override fun reset() {
        startLocation = null
    }

    override fun onFormatValue(fmt: ValueFormatter, value: Location) {
        val start = startLocation
        if (start == null) {
            // The first reading after creation or reset becomes the start as a copy, and nothing
            // is written to fmt on this call.
            startLocation = Location(value)
        } else {
            val distance = start.distanceTo(value)
            val time = value.time - start.time
            // Zero or negative elapsed time, as when a reading is stamped no later than the start,
            // writes "-" rather than dividing.
            if (time > 0L) {
                // Distance in meters over elapsed milliseconds, scaled to meters per second
                val speed = distance * 1000 / time
                // Example: 1500 m over 300000 ms gives 1500 * 1000 / 300000 = 5 m/s; the last
                // argument is 1 only when LocationUtils.hasFix accepts the current reading.
                builder.manager.formatter.writeSpeed(
                    fmt,
                    speed,
                    if (LocationUtils.hasFix(value)) 1 else 0
                )
            } else {
                fmt.writeText("-")
            }
        }
    }

    override fun deserialize(config: ConfigStore) {
        startLocation = config.getLocation("start")
    }

    override fun serialize(config: ConfigStore) {
        config.putLocation("start", startLocation)
    }

}
