/*
 * Tracks the lowest reported speed among readings that pass ValueManagerFactory.isSpeedPlausible,
 * and persists that reading under "min". lastLocation is neither cleared by reset nor stored.
 */
package com.dranoria.dashboard

import android.content.Context
import android.location.Location
import com.dranoria.format.ValueFormatter
import com.lanlenex.ninja.ValueSource

class MinSpeedValue(
    context: Context,
    private val builder: ValueManagerBuilder,
    source: ValueSource<Location>,
    key: String,
    nameId: Int,
    descriptionId: Int
) : ResettableExpressionValue<Location>(source, context, key, nameId, descriptionId) {

    var minLocation: Location? = null
    var lastLocation: Location? = null

    override fun reset() {
        minLocation = null
    }

    override fun onFormatValue(fmt: ValueFormatter, value: Location) {
        // Readings without speed change neither field, but the current minimum is still written.
        if (value.hasSpeed()) {
            // Each reading is checked against the previous reading with speed; a rejected reading
            // still becomes lastLocation below, so the next check compares against it.
            if (ValueManagerFactory.isSpeedPlausible(lastLocation, value)) {
                minLocation?.let {
                    // Example: with 3 m/s stored, a new 2 m/s replaces the minimum, while 4 m/s
                    // leaves it; on a tie the earlier reading stays.
                    if (it.speed > value.speed) {
                        minLocation = value
                    }
                } ?: run {
                    minLocation = value
                }
            }
            lastLocation = value
        }
        val minLocation = this.minLocation
        // "-" is written until some reading passes the check, and again after reset.
        if (minLocation == null) {
            fmt.writeText("-")
        } else {
            builder.manager.formatter.writeSpeed(
                fmt,
                minLocation.speed,
                1
            )
        }
    }

    override fun deserialize(config: ConfigStore) {
        minLocation = config.getLocation("min")
    }

    override fun serialize(config: ConfigStore) {
        config.putLocation("min", minLocation)
    }

}
