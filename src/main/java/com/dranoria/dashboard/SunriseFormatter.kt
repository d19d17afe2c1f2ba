package com.dranoria.dashboard

import com.dranoria.format.ValueFormatter
import java.util.Date

class SunriseFormatter(private val builder: ValueManagerFactory.ValueManagerBuilder) {
    fun formatTime(fmt: ValueFormatter, date: Date) {
        // Every date, whatever its value, goes straight to formatTime.
        builder.getManager().getFormatterFactory().formatTime(fmt, date, 1)
    }
}
