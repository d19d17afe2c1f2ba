/*
 * Stateless singleton that converts the location to a coordinate and writes it together with the
 * location's provider string.
 */
package com.dranoria.dashboard

import android.location.Location
import com.dranoria.format.ValueFormatter
import com.lanlenex.util.LocationUtils

internal object LocationProviderFormatter : (ValueFormatter, Location) -> Unit {

    override fun invoke(fmt: ValueFormatter, value: Location) {
        fmt.coordinate(LocationUtils.toCoordinate(value), value.getProvider(), 1)
    }

}
