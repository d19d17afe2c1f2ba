/*
 * Tracks the location with the lowest altitude since the last reset and shows that altitude; the
 * whole Location is kept and saved under a single key so the minimum is kept across serialization.
 */
package com.dranoria.dashboard

import android.content.Context
import android.location.Location
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.dranoria.format.ValueFormatter
import com.lanlenex.ninja.ValueSource

class MinAltitudeValue(
    context: Context, private val builder: ValueManagerBuilder,
    source: ValueSource<Location>,
    key: String, nameId: Int, descriptionId: Int
) :
    ResettableExpressionValue<Location>(source, context, key, nameId, descriptionId) {

    var minimum: Location? = null

    override fun reset() {
        minimum = null
    }

    override fun onFormatValue(fmt: ValueFormatter, value: Location) {
        // Locations without altitude never replace the minimum, but the stored minimum is still
        // shown for them.
        if (value.hasAltitude()) {
            val current = minimum
            if (current != null) {
                // The strict comparison keeps the earlier location on ties; for example, with a
                // minimum of 50 m, a new 40 m replaces it but a new 50 m does not.
                if (current.altitude > value.altitude) {
                    minimum = value
                }
            } else {
                minimum = value
            }
        }
        if (minimum == null) {
            fmt.append("-")
        } else {
            builder.manager.formatter.altitude(fmt, minimum!!.altitude.toFloat(), 1)
        }
    }

    public override fun deserialize(config: ConfigStore) {
        minimum = config.getLocation("min")
    }

    public override fun serialize(config: ConfigStore) {
        config.putLocation("min", minimum)
    }

}
