/*
 * Gives the date reached by adding the time span from termB to the date from termA, through
 * TimeSpan.addTo.
 */
package com.lanlenex.ninja.expr

import com.lanlenex.ninja.BinaryExpression
import com.lanlenex.ninja.Expression
import com.lanlenex.util.TimeSpan
import java.util.Date

class TimeAfter(time: Expression<Date>, ttg: Expression<TimeSpan>) :
        BinaryExpression<Date, Date, TimeSpan>(time, ttg) {

    override fun compute(): Date {
        return termB.invoke().addTo(termA.value)
    }
}
