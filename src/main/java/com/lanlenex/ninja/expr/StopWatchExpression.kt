/*
 * Parses one StopWatch from the config JSON on the first compute, then sets its current time from
 * the date term on every compute. updateConfig writes the stopwatch state back as JSON into the
 * config expression.
 */
package com.lanlenex.ninja.expr

import com.lanlenex.jsonite.JsonElement
import com.lanlenex.ninja.BinaryExpression
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.RootExpression
import com.lanlenex.ninja.StopWatch
import java.util.Date

class StopWatchExpression(date: Expression<Date>, config: Expression<String>) : BinaryExpression<StopWatch, Date, String>(date, config) {

    private var stopWatch: StopWatch? = null

    override fun compute(): StopWatch {
        if (stopWatch == null) {
            val json = JsonElement.parse(termB.value)
            stopWatch = StopWatch.fromJson(json)
        }
        return stopWatch!!.setNow(termA.value)
    }

    fun updateConfig() {
        if (stopWatch != null) {
            // The config term must be a RootExpression here, or this cast throws.
            val e = termB as RootExpression<String>
            val json = stopWatch!!.toValue()
            e.value = json.toString()
        }
    }
}
