/*
 * Displays a stopwatch as a duration. Each value is converted to a TimeSpan, written with the
 * manager's formatter and then passed to onTimeSpan, which subclasses can override to react to the
 * current time.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.GpsResources
import com.dranoria.format.Output
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.StopWatch
import com.lanlenex.util.TimeSpan

open class StopWatchValue(private val mgr: ValueManager, ex: Expression<StopWatch>, context: Context, id: String, titleId: Int) :
    ExpressionValue<StopWatch>(ex, context, id, titleId, GpsResources.Strings.stop_watch_description) {

    override fun onFormatValue(fmt: Output, value: StopWatch) {
        val timeSpan = value.toTimeSpan()
        mgr.formatter.writeDuration(fmt, timeSpan)
        onTimeSpan(timeSpan)

    }

    protected open fun onTimeSpan(ts: TimeSpan) {}
}
