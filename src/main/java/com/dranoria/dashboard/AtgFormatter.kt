/*
 * Formats a raw altitude float through the manager's altitude formatter with the factory's current
 * fix type, with no baseline or conversion applied.
 */
package com.dranoria.dashboard

import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.dranoria.format.ValueFormatter

internal class AtgFormatter(
    private val builder: ValueManagerBuilder,
    private val factory: ValueManagerFactory
) :
    (ValueFormatter, Float) -> Unit {

    override fun invoke(fmt: ValueFormatter, value: Float) {
        builder.manager.formatter.altitude(fmt, value, factory.fixType)
    }

}
