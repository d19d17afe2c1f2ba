/*
 * Writes the time remaining until sunset through the TimeSpan formatting of the builder's manager.
 * Every span is passed on with no placeholder check.
 */
package com.dranoria.dashboard

import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.dranoria.format.ValueFormatter
import com.lanlenex.util.TimeSpan

internal class UntilSunsetFormatter(private val builder: ValueManagerBuilder) :
    Function2<ValueFormatter, TimeSpan, Unit> {
    override fun invoke(valueFormatter: ValueFormatter, value: TimeSpan) {
        formatTimeSpan(valueFormatter, value);
    }

    fun formatTimeSpan(valueFormatter: ValueFormatter, value: TimeSpan) {
        // builder.manager is resolved on each call, so the manager must be in place before any
        // sunset countdown is formatted.
        builder.manager.formatter.writeTimeSpan(valueFormatter, value);
    }
}
