/*
 * Writes a total time-to-go span through the manager's formatter factory, or a dash when the
 * TimeSpan reports itself undefined.
 */
package com.dranoria.dashboard

import com.dranoria.format.ValueFormatter
import com.lanlenex.util.TimeSpan

class TotalTtgFormatter(private val builder: ValueManagerFactory.ValueManagerBuilder) {
    fun formatTimeSpan(fmt: ValueFormatter, span: TimeSpan) {
        if (span.isUndefined()) {
            fmt.append("-")
        } else {
            builder.getManager().getFormatterFactory().formatTimeSpan(fmt, span)
        }
    }
}
