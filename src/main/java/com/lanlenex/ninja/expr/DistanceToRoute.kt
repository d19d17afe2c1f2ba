package com.lanlenex.ninja.expr

import android.location.Location
import com.lanlenex.ninja.BinaryExpression
import com.lanlenex.ninja.Expression

/**
 * Produces the distance from the current location to the route.
 */
class DistanceToRoute(currentLocation: Expression<Location>, route: Expression<RouteSupport>) : BinaryExpression<Float, Location, RouteSupport>(currentLocation, route) {

    /**
     * The result is exactly what RouteSupport.distanceFrom reports; no unit conversion or NaN handling is
     * added here.
     */
    override fun compute(): Float {
        val currentLocation: Location = a.value
        val route: RouteSupport = b.value
        return route.distanceFrom(currentLocation)
    }


}
