package com.lanlenex.ninja.expr

import android.location.Location
import com.lanlenex.ninja.BinaryExpression
import com.lanlenex.ninja.Expression
import com.lanlenex.util.CoordinateFormatter.normalizeSignedDegrees

/**
 * Produces the signed angle between the bearing of the first location and the
 * direction toward the second location.
 */
class BearingDelta(from: Expression<Location>, to: Expression<Location>)
    : BinaryExpression<Float, Location, Location>(from, to) {

    override fun compute(): Float {
        val locationA = a.value
        val locationB = b.value
        // Without a bearing there is no heading to compare against, so NaN is returned instead of
        // an angle measured from zero.
        return if (locationA.hasBearing())
            normalizeSignedDegrees(locationA.bearingTo(locationB) - locationA.bearing)
        else
            Float.NaN
    }

}
