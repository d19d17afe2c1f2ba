/*
 * Gives the distance in meters between two location expressions, or NaN when either comes from the
 * none provider.
 */
package com.lanlenex.ninja.expr

import android.location.Location
import com.lanlenex.ninja.BinaryExpression
import com.lanlenex.ninja.Expression
import com.lanlenex.util.LocationUtils

/**
 * Finds the distance between two points.
 */
class Distance(start: Expression<Location>, end: Expression<Location>) :
        BinaryExpression<Float, Location, Location>(start, end) {


    override fun compute(): Float {
        val lfrom = termA.value!!
        val lto = termB.value!!
        // Both values must be non-null here, since the !! checks throw otherwise.
        return if (LocationUtils.isNoneProvider(lfrom) || LocationUtils.isNoneProvider(lto)) {
            Float.NaN
        } else termA.value!!.distanceTo(termB.value!!)
    }
}
