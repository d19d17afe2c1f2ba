/*
 * Yields how far the target location lies above the current one, as target altitude minus current
 * altitude.
 */
package com.lanlenex.ninja.expr

import android.location.Location
import com.lanlenex.ninja.BinaryExpression
import com.lanlenex.ninja.Expression

class AltitudeDifference(
        current: Expression<Location>,
        target: Expression<Location>
) : BinaryExpression<Float, Location, Location>(current, target) {

    override fun compute(): Float {
        val target = termB.value!!.altitude
        val current = termA.value!!.altitude
        // For example, current 120 and target 150.5 give 30.5.
        return (target - current).toFloat()
    }

}
