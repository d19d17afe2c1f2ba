package com.lanlenex.ninja.expr

import android.location.Location
import com.lanlenex.ninja.BinaryExpression
import com.lanlenex.ninja.Expression

/**
 * Produces the distance from the current location to the route.
 */
class DistanceToRoute(currentLocation: Expression<Location>, route: Expression<com.lanlenex.ninja.expr.Route>) : BinaryExpression<Float, Location, com.lanlenex.ninja.expr.Route>(currentLocation, route) {

    /**
     * The result is exactly what Route.distanceTo reports; no unit conversion or NaN handling is
     * added here.
     */
    override fun compute(): Float {
        val currentLocation: Location = a.value
        val route: com.lanlenex.ninja.expr.Route = b.value
        val result = route.distanceTo(currentLocation)
        return result
    }


}
