/*
 * Turns a location expression into the magnetic declination in degrees from GeomagneticField. It
 * computes a new value only for GPS or network fixes and otherwise returns the last stored value.
 */
package com.lanlenex.ninja.expr

import android.hardware.GeomagneticField
import android.location.Location
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.UnaryExpression
import com.lanlenex.util.LocationUtils

class MagneticDeclination(location: Expression<Location>) : UnaryExpression<Float, Location>(location) {

    /**
     * Stays NaN until a GPS or network location has been seen.
     */
    private var declination = Float.NaN

    private var lastLocation: Location? = null

    override fun compute(): Float {
        val location = term.invoke()
        if (LocationUtils.isGpsProvider(location) || LocationUtils.isNetworkProvider(location)) {
            // The local copy lets the null check smart-cast the mutable property.
            val lastLocation = lastLocation
            if (lastLocation == null || lastLocation.distanceTo(location) > 10000) {
                this.declination = GeomagneticField(
                        location.latitude.toFloat(),
                        location.longitude.toFloat(),
                        location.altitude.toFloat(),
                        location.time).declination
            }
        }
        return declination
    }
}
