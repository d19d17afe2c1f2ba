/*
 * Formats a total arrival date-time, writing a dash for dates DateUtil reports as undefined.
 * Unlike EtaFormatter, it passes a fixed 1 instead of a configurable fixType.
 */
package com.dranoria.dashboard

import com.dranoria.format.ValueFormatter
import com.lanlenex.util.DateUtil
import java.util.Date

class TotalEtaFormatter(private val builder: ValueManagerFactory.ValueManagerBuilder) {
    fun formatDate(fmt: ValueFormatter, date: Date) {
        if (DateUtil.isUndefined(date)) {
            fmt.append("-")
        } else {
            builder.getManager().getFormatterFactory().formatDateTime(fmt, date, 1)
        }
    }
}
