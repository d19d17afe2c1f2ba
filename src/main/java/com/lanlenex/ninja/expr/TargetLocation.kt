/*
 * Gives the location of the route's target, or an empty location when there is no target. It
 * rethrows DataUnavailableException as EvaluationException.
 */
package com.lanlenex.ninja.expr

import android.location.Location
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.ninja.EvaluationException
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.UnaryExpression
import com.lanlenex.util.LocationUtils

class TargetLocation(route: Expression<RouteSupport>) :
        UnaryExpression<Location, RouteSupport>(route) {

    override fun compute(): Location {
        // This is read outside the try, so failures here are not wrapped.
        val route = term.value
        return try {
            route.target?.location ?: LocationUtils.createEmptyLocation()
        } catch (e: DataUnavailableException) {
            throw EvaluationException(e)
        }

    }
}
