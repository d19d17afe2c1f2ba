/*
 * Formats the time span until sunrise through the manager's formatter factory. Unlike
 * TtgFormatter, it has no dash case for undefined spans.
 */
package com.dranoria.dashboard

import com.dranoria.format.ValueFormatter
import com.lanlenex.util.TimeSpan

class UntilSunriseFormatter(private val builder: ValueManagerFactory.ValueManagerBuilder) {
    fun formatDuration(fmt: ValueFormatter, ts: TimeSpan) {
        builder.getManager().getFormatterFactory().formatTimeSpan(fmt, ts)
    }
}
