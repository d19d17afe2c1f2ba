/*
 * Writes the Float it receives, unchanged, as a bearing through the builder's current formatter
 * with the factory's fixType.
 */
package com.dranoria.dashboard

import com.dranoria.format.ValueFormatter

internal class CourseFormatter(
    private val builder: ValueManagerBuilder,
    private val factory: ValueManagerFactory
) : (ValueFormatter, Float) -> Unit {

    override fun invoke(fmt: ValueFormatter, value: Float) {
        val formatter = builder.manager.formatter
        formatter.writeBearing(fmt, value, factory.fixType)
    }

}
