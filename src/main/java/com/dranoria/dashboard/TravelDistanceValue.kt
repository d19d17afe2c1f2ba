/*
 * Shows the distance travelled from a start point. The first Location formatted after a reset
 * becomes the start, and later Locations are measured against it. The start is saved and restored
 * through ConfigStore under the key "start".
 */
package com.dranoria.dashboard

import android.content.Context
import android.location.Location
import com.dranoria.format.ValueFormatter
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.lanlenex.ninja.ValueSource

class TravelDistanceValue(
    context: Context?,
    private val builder: ValueManagerBuilder,
    private val factory: ValueManagerFactory,
    source: ValueSource<Location?>,
    name: String,
    nameRes: Int,
    descRes: Int
) : ResettableExpressionValue<Location>(source, context, name, nameRes, descRes) {
    // Location the distance is measured from; taken from the first value after a reset
    var start: Location? = null
    override fun reset() {
        start = null
    }

    /**
     * Formatting has a side effect: the first value seen while start is null becomes the start.
     */
    override fun onFormatValue(fmt: ValueFormatter, value: Location) {
        if (start == null) {
            start = value
        }
        // Example: right after a reset, start equals the value, so the display shows 0; a later
        // fix 120 m away gives 120.
        val distance = start!!.distanceTo(value)
        builder.getManager().getFormatterFactory().formatDistance(fmt, distance, factory.fixType)
    }

    override fun deserialize(storage: ConfigStore) {
        start = storage.getLocation("start")
    }

    override fun serialize(storage: ConfigStore) {
        storage.putLocation("start", start)
    }
}
