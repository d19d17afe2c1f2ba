package com.lanlenex.ninja.expr

import android.location.Location
import com.lanlenex.ninja.BinaryExpression
import com.lanlenex.ninja.Expression
import com.lanlenex.util.LocationUtils

/**
 * Calculates the signed distance of the second [Location] from the orthogonal projection of the
 * first [Location].
 *
 * @see Location.distanceTo
 *
 * @see Location.bearingTo
 */
class SignedDistanceExpression(start: Expression<Location>, end: Expression<Location>) : BinaryExpression<Float, Location, Location>(start, end) {

  override fun compute(): Float {
    val a = termA.value
    val b = termB.value

    if (LocationUtils.isNoneProvider(a) || LocationUtils.isNoneProvider(b)) {
      return Float.NaN
    }

    // Keeps b's latitude but takes a's longitude, so only the north-south distance is measured.
    val pc = Location(b)
    pc.longitude = a.longitude

    var d = a.distanceTo(pc)
    val bearing = a.bearingTo(pc)
    // A bearing outside ±90° points south. Points south of a come out negative, points north
    // positive.
    if (bearing > 90.0f || bearing < -90.0f) {
      d = -d
    }
    return d
  }
}
