package com.lanlenex.ninja.expr

import android.location.Location
import com.lanlenex.ninja.BinaryExpression
import com.lanlenex.ninja.Expression
import com.lanlenex.util.LocationUtils

class EastWestDistance(start: Expression<Location>, end: Expression<Location>) :
        BinaryExpression<Float, Location, Location>(start, end) {

    override fun compute(): Float {
        val from = termA.invoke()
        val to = termB.invoke()
        // Either end without a fix yields NaN.
        return if (LocationUtils.isNoneProvider(from) || LocationUtils.isNoneProvider(to)) {
            Float.NaN
        } else {
            // Move the end point onto the start's latitude so only the east-west offset remains
            val dummyTo = Location(to)
            // Location(to) is a copy, so changing its latitude leaves the end term's value as it
            // was.
            dummyTo.latitude = from.latitude
            val distance = from.distanceTo(dummyTo)
            // Positive towards the east, negative towards the west
            return if (from.bearingTo(dummyTo) > 0) distance else -distance
        }
    }
}
