/*
 * Writes a location's bearing through the formatter the builder holds at call time, passing the
 * factory's fixType.
 */
package com.dranoria.dashboard

import android.location.Location
import com.dranoria.format.ValueFormatter

internal class BearingFormatter(
    private val builder: ValueManagerBuilder,
    private val factory: ValueManagerFactory,
) : (ValueFormatter, Location) -> Unit {

    override fun invoke(fmt: ValueFormatter, value: Location) {
        // Locations without a bearing write nothing at all.
        if (value.hasBearing()) {
            val bearing = value.bearing
            val formatter = builder.manager.formatter
            formatter.writeBearing(fmt, bearing, factory.fixType)
        }
    }

}
