/*
 * Writes the opposite of a location's bearing through the builder's current formatter, with the
 * factory's fixType.
 */
package com.dranoria.dashboard

import android.location.Location
import com.dranoria.format.ValueFormatter
import com.lanlenex.util.Angles

internal class BearingFromFormatter(
    private val builder: ValueManagerBuilder,
    private val factory: ValueManagerFactory
) : (ValueFormatter, Location) -> Unit {

    override fun invoke(fmt: ValueFormatter, value: Location) {
        if (value.hasBearing()) {
            val bearing = value.bearing
            val formatter = builder.manager.formatter
            // Adds 180 before calling Angles.normalizeBearing: 30 becomes 210, and 270 becomes 450
            // before normalizing.
            formatter.writeBearing(fmt, Angles.normalizeBearing(bearing + 180), factory.fixType)
        }
    }

}
