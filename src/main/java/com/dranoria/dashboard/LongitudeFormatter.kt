/*
 * Sends the location's longitude in degrees to the manager's longitude formatter with the
 * factory's fix type, and reads both values again on each call rather than storing them.
 */
package com.dranoria.dashboard

import android.location.Location
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.dranoria.format.ValueFormatter

internal class LongitudeFormatter(
    private val builder: ValueManagerBuilder,
    private val factory: ValueManagerFactory
) : (ValueFormatter, Location) -> Unit {

    override fun invoke(fmt: ValueFormatter, value: Location) {
        val degrees = value.longitude
        builder.manager.formatter.longitude(fmt, degrees, factory.fixType)
    }

}
