/*
 * Gives the name of the route's target, or an empty string when there is no target. When
 * DataUnavailableException is thrown, it logs the error and returns "(unavailable)".
 */
package com.lanlenex.ninja.expr

import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.UnaryExpression
import com.lanlenex.util.GpsLog

class TargetName(route: Expression<RouteSupport>) :
        UnaryExpression<String, RouteSupport>(route) {

    override fun compute(): String {
        return try {
            val target = term.value.target
            target?.name ?: ""
        } catch (e: DataUnavailableException) {
            GpsLog.errorWithTrace("Cannot get target", e)
            "(unavailable)"
        }

    }
}
