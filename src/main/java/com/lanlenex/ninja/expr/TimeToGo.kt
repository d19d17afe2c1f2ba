/*
 * Turns a distance and a speed into a TimeSpan of distance divided by speed, times 1000.
 */
package com.lanlenex.ninja.expr

import com.lanlenex.ninja.BinaryExpression
import com.lanlenex.ninja.Expression
import com.lanlenex.util.TimeSpan

class TimeToGo(distance: Expression<Float>, speed: Expression<Float>) :
        BinaryExpression<TimeSpan, Float, Float>(distance, speed) {

    override fun compute(): TimeSpan {
        val speed = termB.value
        // A NaN, zero or negative speed gives INFINITE, as does a NaN distance. A distance of 500
        // and a speed of 5 give TimeSpan(100000).
        if (speed.isNaN() || speed <= 0) {
            return TimeSpan.INFINITE
        }
        val ttg = termA.value
        return if (ttg.isNaN()) TimeSpan.INFINITE else TimeSpan((ttg / speed * 1000).toLong())
    }
}
