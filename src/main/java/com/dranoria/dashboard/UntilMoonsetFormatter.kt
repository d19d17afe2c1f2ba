/*
 * Writes the time remaining until moonset through the builder's manager, using its TimeSpan
 * formatting. No value is treated as a placeholder here.
 */
package com.dranoria.dashboard

import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.dranoria.format.ValueFormatter
import com.lanlenex.util.TimeSpan

internal class UntilMoonsetFormatter(private val builder: ValueManagerBuilder) :
    Function2<ValueFormatter, TimeSpan, Unit> {
    override fun invoke(valueFormatter: ValueFormatter, value: TimeSpan) {
        formatTimeSpan(valueFormatter, value)
    }

    fun formatTimeSpan(valueFormatter: ValueFormatter, value: TimeSpan) {
        // The manager is fetched from the builder on each call, so it can be replaced or set up
        // after this formatter is constructed.
        builder.manager.formatter.writeTimeSpan(valueFormatter, value)
    }
}
