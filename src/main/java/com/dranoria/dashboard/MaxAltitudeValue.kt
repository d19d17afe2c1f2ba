/*
 * Tracks the highest-altitude fix seen and shows its altitude, or a dash before any fix with
 * altitude arrives. The maximum is updated inside onFormatValue, so only values that get formatted
 * count. reset clears it, and serialize and deserialize keep it under the key "max".
 */
package com.dranoria.dashboard

import android.content.Context
import android.location.Location
import com.dranoria.format.ValueFormatter
import com.lanlenex.ninja.ValueSource

class MaxAltitudeValue(
    context: Context?, private val builder: ValueManagerFactory.ValueManagerBuilder, valueSource: ValueSource<Location>?,
    id: String?, nameId: Int, descriptionId: Int
) : ResettableExpressionValue<Location>(
    valueSource,
    context,
    id,
    nameId,
    descriptionId
) {

    var maxLocation: Location? = null

    override fun reset() {
        maxLocation = null
    }

    override fun onFormatValue(fmt: ValueFormatter, value: Location) {
        if (value.hasAltitude()) {
            if (maxLocation != null) {
                // Strict less-than keeps the earlier fix on a tie, so a stored 120 m and a new 120
                // m leaves the stored one.
                if (maxLocation!!.altitude < value.altitude) {
                    maxLocation = value
                }
            } else {
                maxLocation = value
            }
        }
        if (maxLocation == null) {
            fmt.write("-")
        } else {
            builder.manager.formatter.altitude(fmt, maxLocation!!.altitude.toFloat(), 1)
        }
    }

    override fun deserialize(config: ConfigStore) {
        maxLocation = config.getLocation("max")
    }

    override fun serialize(config: ConfigStore) {
        config.putLocation("max", maxLocation)
    }
}
