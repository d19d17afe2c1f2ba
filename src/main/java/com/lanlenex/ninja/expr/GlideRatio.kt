/*
 * Divides termA by termB. By float rules, a zero termB yields an infinity, or NaN when termA is
 * zero too.
 */
package com.lanlenex.ninja.expr

import com.lanlenex.ninja.BinaryExpression
import com.lanlenex.ninja.Expression

class GlideRatio(atg: Expression<Float>, targetDistance: Expression<Float>) :
        BinaryExpression<Float, Float, Float>(atg, targetDistance) {

    override fun compute(): Float {
        val altitudeDifference = termA.value
        val distance = termB.value
        return altitudeDifference / distance
    }
}
