/*
 * Writes a fix's date by passing Location.time and the factory's fixType to the builder's manager
 * formatter; no other Location field is read.
 */
package com.dranoria.dashboard

import android.location.Location
import com.dranoria.format.ValueFormatter

internal class DateFormatter(
    private val builder: ValueManagerFactory.ValueManagerBuilder,
    private val factory: ValueManagerFactory
) {

    fun formatDate(fmt: ValueFormatter, value: Location) {
        builder.manager.formatter.writeDate(fmt, value.time, factory.fixType)
    }

}
