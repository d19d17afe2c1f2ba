/*
 * Renders a moonset Date with the manager's date formatter taken from the builder. An epoch date
 * (time 0) is shown as a dash instead.
 */
package com.dranoria.dashboard

import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.dranoria.format.ValueFormatter
import java.util.Date

internal class MoonsetFormatter(private val builder: ValueManagerBuilder) :
    Function2<ValueFormatter, Date, Unit> {
    override fun invoke(valueFormatter: ValueFormatter, value: Date) {
        formatDate(valueFormatter, value)
    }

    fun formatDate(valueFormatter: ValueFormatter, value: Date) {
        // A value of 0L means no moonset is known. Writing "-" avoids showing the epoch as a real
        // time.
        if (value.time == 0L) {
            valueFormatter.text("-");
        } else {
            // The manager is looked up through the builder at call time, not cached when the
            // formatter is constructed.
            builder.manager.formatter.writeDate(valueFormatter, value, 1);
        }
    }
}
