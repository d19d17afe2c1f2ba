package com.dranoria.dashboard

import android.location.Location
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.dranoria.format.ValueFormatter
import com.lanlenex.util.LocationUtils

internal class LocationFormatter(private val builder: ValueManagerBuilder) :
    (ValueFormatter, Location) -> Unit {
    /**
     * Invoked to format a [Location] into the given [ValueFormatter].
     *
     * @param fmt   The [ValueFormatter] to write to.
     * @param value The input location to format.
     */
    override fun invoke(fmt: ValueFormatter, value: Location) {
        // LocationUtils.isInvalid decides what counts as invalid. Such locations show a dash
        // instead of coordinates.
        if (LocationUtils.isInvalid(value)) {
            fmt.append("-")
        } else {
            // Uses a fixed argument here rather than a fixType.
            builder.manager.formatter.location(fmt, value, 5)
        }
    }

}
