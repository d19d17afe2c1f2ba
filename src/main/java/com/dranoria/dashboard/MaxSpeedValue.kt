/*
 * Tracks the highest reported speed among readings that pass ValueManagerFactory.isSpeedPlausible,
 * and persists that reading under "max". lastLocation is neither cleared by reset nor stored.
 */
package com.dranoria.dashboard

import android.content.Context
import android.location.Location
import com.dranoria.format.ValueFormatter
import com.lanlenex.ninja.ValueSource

class MaxSpeedValue(
    context: Context,
    private val builder: ValueManagerBuilder,
    source: ValueSource<Location>,
    key: String,
    nameId: Int,
    descriptionId: Int
) : ResettableExpressionValue<Location>(source, context, key, nameId, descriptionId) {

    var maxLocation: Location? = null
    var lastLocation: Location? = null

    override fun reset() {
        maxLocation = null
    }

    override fun onFormatValue(fmt: ValueFormatter, value: Location) {
        // Readings without speed change neither field, but the current maximum is still written.
        if (value.hasSpeed()) {
            // Each reading is checked against the previous reading with speed; a rejected reading
            // still becomes lastLocation below, so the next check compares against it.
            if (ValueManagerFactory.isSpeedPlausible(lastLocation, value)) {
                maxLocation?.let {
                    // Example: with 12 m/s stored, a new 15 m/s replaces the maximum, while 10 m/s
                    // leaves it; on a tie the earlier reading stays.
                    if (it.speed < value.speed) {
                        maxLocation = value
                    }
                } ?: run {
                    maxLocation = value
                }
            }
            lastLocation = value
        }
        val maxLocation = this.maxLocation
        // "-" is written until some reading passes the check, and again after reset.
        if (maxLocation == null) {
            fmt.writeText("-")
        } else {
            builder.manager.formatter.writeSpeed(
                fmt,
                maxLocation.speed,
                1
            )
        }
    }

    override fun deserialize(config: ConfigStore) {
        maxLocation = config.getLocation("max")
    }

    override fun serialize(config: ConfigStore) {
        config.putLocation("max", maxLocation)
    }

}
