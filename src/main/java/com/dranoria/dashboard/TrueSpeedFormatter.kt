/*
 * Writes the Float it receives as a speed through the formatter the builder holds at call time,
 * with the factory's current fixType.
 */
package com.dranoria.dashboard

import com.dranoria.format.ValueFormatter

internal class TrueSpeedFormatter(
    private val builder: ValueManagerBuilder,
    private val factory: ValueManagerFactory
) : (ValueFormatter, Float) -> Unit {

    override fun invoke(fmt: ValueFormatter, value: Float) {
        val formatter = builder.manager.formatter
        formatter.writeSpeed(fmt, value, factory.fixType)
    }

}
