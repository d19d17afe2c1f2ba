/*
 * Gives the bearing from one location expression to another, or NaN when either location comes
 * from the none provider.
 */
package com.lanlenex.ninja.expr

import android.location.Location
import com.lanlenex.ninja.BinaryExpression
import com.lanlenex.ninja.Expression
import com.lanlenex.util.LocationUtils

class BearingBetween(from: Expression<Location>, to: Expression<Location>) :
        BinaryExpression<Float, Location, Location>(from, to) {

    override fun compute(): Float {
        val lfrom = termA.invoke()
        // termB is only evaluated once the start location is known to be usable.
        return if (LocationUtils.isNoneProvider(lfrom)) {
            Float.NaN
        } else {
            val lto = termB.invoke()
            if (LocationUtils.isNoneProvider(lto)) {
                Float.NaN
            } else {
                lfrom.bearingTo(lto)
            }
        }
    }
}
