/*
 * Adds an offset to a location's altitude, taking the altitude from the location's "gpggaAltitude"
 * extra when the mode says so and from the location itself otherwise.
 */
package com.lanlenex.ninja.expr

import android.location.Location
import com.lanlenex.ninja.BinaryExpression
import com.lanlenex.ninja.Expression

class AdjustedAltitude(location: Expression<Location>, adjust: Expression<Float>,
                       private val mode: Expression<String>) : BinaryExpression<Float, Float, Location>(adjust, location) {

    init {
        subscribeTo(mode)
    }

    override fun compute(): Float {
        val adjust = termA().toFloat()
        val location = termB()
        val altitude: Float
        if (mode.value == "gpggaAltitude") {
            altitude = location.extras!!.getFloat("gpggaAltitude")
        } else {
            // A location without altitude gives NaN, so the sum is NaN whatever the offset.
            altitude = if (location.hasAltitude()) location.altitude.toFloat() else Float.NaN
        }

        return adjust + altitude
    }

}
