package com.dranoria.dashboard

import com.dranoria.format.ValueFormatter
import java.util.Date

class SunriseFormatter(private val builder: ValueManagerFactory.ValueManagerBuilder) {
    fun formatTime(fmt: ValueFormatter, date: Date) {
        // A Date at time 0 means no sunrise and shows "-".
        if (date.time == 0L) {
            fmt.text("-")
        } else {
            builder.getManager().getFormatterFactory().formatTime(fmt, date, 1)
        }
    }
}
