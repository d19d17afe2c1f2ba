/*
 * Writes the time remaining until moonrise using the TimeSpan formatting of the builder's manager.
 * Unlike the date formatters, it has no placeholder case.
 */
package com.dranoria.dashboard

import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.dranoria.format.ValueFormatter
import com.lanlenex.util.TimeSpan

internal class UntilMoonriseFormatter(private val builder: ValueManagerBuilder) :
    Function2<ValueFormatter, TimeSpan, Unit> {
    override fun invoke(valueFormatter: ValueFormatter, value: TimeSpan) {
        formatTimeSpan(valueFormatter, value)
    }

    fun formatTimeSpan(valueFormatter: ValueFormatter, value: TimeSpan) {
        // Every TimeSpan is passed on unchanged. The manager is read from the builder at call
        // time, so it must be set before the first value is formatted.
        builder.manager.formatter.writeTimeSpan(valueFormatter, value)
    }
}
