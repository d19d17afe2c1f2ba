/*
 * Passes the location's latitude in degrees to the manager's latitude formatter with the factory's
 * fix type, and reads both the manager and the fix type again on every call.
 */
package com.dranoria.dashboard

import android.location.Location
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.dranoria.format.ValueFormatter

internal class LatitudeFormatter(
    private val builder: ValueManagerBuilder,
    private val factory: ValueManagerFactory
) : (ValueFormatter, Location) -> Unit {

    override fun invoke(fmt: ValueFormatter, value: Location) {
        val degrees = value.latitude
        builder.manager.formatter.latitude(fmt, degrees, factory.fixType)
    }

}
