/*
 * Walks the route cursor from the current target node and sums the distances between consecutive
 * nodes, in metres as Location.distanceBetween computes them.
 */
package com.lanlenex.ninja.expr

import android.location.Location
import com.dranoria.DatastoreManager
import com.fenbeno.model.DomainModel
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.ninja.EvaluationException
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.UnaryExpression

/**
 * Calculates the length of the route starting at the current target node.
 */
class RouteDistanceExpression(term: Expression<RouteSupport>) : UnaryExpression<Float, RouteSupport>(term) {

  override fun compute(): Float {
    var length = 0.0f

    try {
      val routeState = term.value
      // A missing target or a null cursor yields 0 rather than NaN.
      val node = routeState.target ?: return length

      val c = routeState.queryRouteNodes(node) ?: return length

      val results = FloatArray(1)

      c.use {
        with(c) {
          if (moveToFirst()) {
            // a holds the previous node, so the first row only seeds it: nodes 100 m and then 50 m
            // apart give 150, and a single node gives 0.
            var a: DomainModel.Node? = null
            do {
              val b = DatastoreManager.requireDatastore().toEntity<DomainModel.Node>(this)
              if (a != null) {
                Location.distanceBetween(a.lat.toDouble(), a.lng.toDouble(), b.lat.toDouble(), b.lng.toDouble(), results)
                length += results[0]
              }
              a = b
            } while (moveToNext())
          }
        }
      }

    } catch (e: DataUnavailableException) {
      // A datastore failure surfaces as an EvaluationException rather than as a partial length.
      throw EvaluationException(e)
    }
    return length
  }
}
