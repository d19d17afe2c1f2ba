/*
 * Filters a location's speed. Speeds above 10 pass through unchanged, and other speeds are
 * replaced by the averager's average; a location without speed gives NaN.
 */
package com.lanlenex.ninja.expr

import android.location.Location
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.UnaryExpression
import com.lanlenex.util.Averager

class SpeedFilter(location: Expression<Location>) : UnaryExpression<Float, Location>(location) {

    private val averager = Averager(3)

    override fun compute(): Float {
        val location = this.term()
        // Only speeds that exist are added to the averager, so fixes without speed leave it
        // untouched.
        if (location.hasSpeed()) {
            val speed = location.speed
            averager.add(speed)
            return if (speed > SPEED_THRESHOLD) {
                speed
            } else {
                averager.average()
            }
        }
        return Float.NaN
    }

    companion object {
        private const val SPEED_THRESHOLD = 10
    }
}
