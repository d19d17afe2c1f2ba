/*
 * Renders a moonrise Date with the date formatter of the builder's manager, or as a dash when the
 * date is the epoch.
 */
package com.dranoria.dashboard

import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.dranoria.format.ValueFormatter
import java.util.Date

internal class MoonriseFormatter(private val builder: ValueManagerBuilder) :
    Function2<ValueFormatter, Date, Unit> {
    override fun invoke(valueFormatter: ValueFormatter, value: Date) {
        formatDate(valueFormatter, value)
    }

    fun formatDate(valueFormatter: ValueFormatter, value: Date) {
        // A time of 0 ms, the epoch, stands for a missing moonrise here and is shown as "-".
        if (value.time == 0L) {
            valueFormatter.text("-");
        } else {
            // builder.manager is read on every call rather than at construction, so the manager
            // must exist only by the time values are formatted.
            builder.manager.formatter.writeDate(valueFormatter, value, 1);
        }
    }

}
