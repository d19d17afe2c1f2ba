/*
 * Writes a location's accuracy through the manager's formatter using the factory's fix type, or a
 * dash when the location reports no accuracy.
 */
package com.dranoria.dashboard

import android.location.Location
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.dranoria.format.ValueFormatter

internal class AccuracyFormatter(
    private val builder: ValueManagerBuilder,
    private val factory: ValueManagerFactory
) :
    (ValueFormatter, Location) -> Unit {

    override fun invoke(fmt: ValueFormatter, value: Location) {
        // hasAccuracy is checked first, so a location without accuracy shows a dash rather than a
        // number.
        if (value.hasAccuracy()) {
            builder.manager.formatter.accuracy(fmt, value.accuracy, factory.fixType)
        } else {
            fmt.append("-")
        }

    }
}
