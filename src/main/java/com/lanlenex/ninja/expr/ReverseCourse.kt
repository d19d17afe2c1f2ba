/*
 * Adds 180 degrees to a course and normalizes the result, so a course of 270 becomes
 * normalizeAngle360(450).
 */
package com.lanlenex.ninja.expr

import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.UnaryExpression
import com.lanlenex.util.CoordinateFormatter

class ReverseCourse(course: Expression<Float>) :
        UnaryExpression<Float, Float>(course) {

    override fun compute(): Float {
        val course = term.value!!
        return CoordinateFormatter.normalizeAngle360(course + 180)
    }
}
