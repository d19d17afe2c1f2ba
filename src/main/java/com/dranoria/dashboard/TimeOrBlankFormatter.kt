/*
 * Writes a time of day through the manager's formatter factory. A Date at epoch millisecond 0 is
 * treated as having no value and is written as a dash.
 */
package com.dranoria.dashboard

import com.dranoria.format.ValueFormatter
import java.util.Date

class TimeOrBlankFormatter(private val builder: ValueManagerFactory.ValueManagerBuilder) {
    fun formatTimeOrBlank(fmt: ValueFormatter, value: Date) {
        if (value.time == 0L) {
            fmt.append("-")
        } else {
            builder.getManager().getFormatterFactory().formatTime(fmt, value, 1)
        }
    }
}
