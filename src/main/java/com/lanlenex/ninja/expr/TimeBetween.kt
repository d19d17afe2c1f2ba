/*
 * Gives the TimeSpan between the from and to dates, leaving the calculation and its sign to
 * TimeSpan.betweenDates.
 */
package com.lanlenex.ninja.expr

import com.lanlenex.ninja.BinaryExpression
import com.lanlenex.ninja.Expression
import com.lanlenex.util.TimeSpan
import java.util.Date

class TimeBetween(from: Expression<Date>, to: Expression<Date>) :
        BinaryExpression<TimeSpan, Date, Date>(from, to) {

    override fun compute(): TimeSpan {
        return TimeSpan.betweenDates(termA.value, termB.value)
    }


}
