/*
 * Shows altitude relative to the first altitude seen since the last reset, and saves that starting
 * altitude so the baseline is kept across serialization.
 */
package com.dranoria.dashboard

import android.content.Context
import android.location.Location
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.dranoria.format.ValueFormatter
import com.lanlenex.ninja.ValueSource

class AltitudeDeltaValue(
    context: Context,
    private val builder: ValueManagerBuilder,
    private val factory: ValueManagerFactory,
    source: ValueSource<Location>,
    key: String, nameId: Int, descriptionId: Int
) :
    ResettableExpressionValue<Location>(source, context, key, nameId, descriptionId) {

    /**
     * NaN means no baseline has been taken yet.
     */
    private var startAltitude = Float.NaN

    override fun reset() {
        startAltitude = Float.NaN
    }

    override fun onFormatValue(fmt: ValueFormatter, value: Location) {
        val alt = value.altitude.toFloat()
        // The first location after a reset becomes the baseline and so shows 0; for example, a
        // start of 120 m and a later 135 m shows 15.
        if (startAltitude.isNaN()) {
            startAltitude = alt
        }
        builder.manager.formatter.altitude(fmt, alt - startAltitude, factory.fixType)
    }

    public override fun deserialize(config: ConfigStore) {
        // When the key is missing this gives NaN, so the next location sets a new baseline.
        startAltitude = config.getFloat("start", Float.NaN)
    }

    public override fun serialize(config: ConfigStore) {
        config.putFloat("start", startAltitude)
    }

}
