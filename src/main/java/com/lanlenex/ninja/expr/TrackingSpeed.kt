/*
 * Projects the location's speed onto the tracking angle direction.
 */
package com.lanlenex.ninja.expr

import android.location.Location
import com.lanlenex.ninja.BinaryExpression
import com.lanlenex.ninja.Expression
import com.lanlenex.util.CoordinateFormatter.cosDeg

/**
 * Expression that calculates this speed in direction of the tracking angle.
 */
public class TrackingSpeed(current: Expression<Location>, trackingAngle: Expression<Float>)
            : BinaryExpression<Float, Location, Float>(current, trackingAngle) {

    override fun compute(): Float {
        val location = termA.value
        val trackingAngle = termB.value

        // Example: speed 10, bearing 30 and angle 90 give 10 × cos 60 = 5; differences over 90
        // degrees give negative values.
        return (location.speed * cosDeg((trackingAngle - location.bearing).toDouble())).toFloat()
    }
}
