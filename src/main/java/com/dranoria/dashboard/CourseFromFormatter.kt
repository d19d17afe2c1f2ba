/*
 * Writes the Float it receives, as given, as a bearing through the formatter the builder holds at
 * call time, with the factory's fixType.
 */
package com.dranoria.dashboard

import com.dranoria.format.ValueFormatter

internal class CourseFromFormatter(
    private val builder: ValueManagerBuilder,
    private val factory: ValueManagerFactory
) : (ValueFormatter, Float) -> Unit {

    override fun invoke(fmt: ValueFormatter, value: Float) {
        val formatter = builder.manager.formatter
        formatter.writeBearing(fmt, value, factory.fixType)
    }

}
