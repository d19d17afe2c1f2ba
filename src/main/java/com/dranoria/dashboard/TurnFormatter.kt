/*
 * Writes a turn Float as an angle through the manager formatter, always passing 1 rather than a
 * fixType.
 */
package com.dranoria.dashboard

import com.dranoria.format.ValueFormatter

internal class TurnFormatter(private val builder: ValueManagerFactory.ValueManagerBuilder) {

    fun formatTurn(fmt: ValueFormatter, value: Float) {
        builder.manager.formatter.writeAngle(fmt, value, 1)
    }
}
