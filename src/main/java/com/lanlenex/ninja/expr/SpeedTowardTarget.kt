package com.lanlenex.ninja.expr

import android.location.Location
import com.lanlenex.ninja.BinaryExpression
import com.lanlenex.ninja.Expression
import com.lanlenex.util.CoordinateFormatter.cosDeg

/**
 * Produces the speed component of the first location in the direction of the second location.
 */
class SpeedTowardTarget(from: Expression<Location>, to: Expression<Location>)
    : BinaryExpression<Float, Location, Location>(from, to) {

    /**
     * Projects the speed onto the direction of the target. For example, 10 m/s with a 60 degree
     * offset gives 10 * cos(60) = 5 m/s.
     */
    override fun compute(): Float {
        val locationA: Location = a.value
        val locationB: Location = b.value
        // A location without speed yields NaN rather than zero.
        return if (locationA.hasSpeed()) {
            (locationA.speed * cosDeg((locationA.bearingTo(locationB) - locationA.bearing).toDouble())).toFloat()
        } else {
            Float.NaN
        }
    }


}
