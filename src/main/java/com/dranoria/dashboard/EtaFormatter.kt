/*
 * Writes an arrival time into a ValueFormatter. Dates that DateUtil reports as undefined show a
 * dash. Other dates go to the formatter factory's formatDateTime, with this factory's fixType as
 * the third argument.
 */
package com.dranoria.dashboard

import com.dranoria.format.ValueFormatter
import com.lanlenex.util.DateUtil
import java.util.Date

class EtaFormatter(
    private val builder: ValueManagerFactory.ValueManagerBuilder,
    private val factory: ValueManagerFactory
) {
    fun formatDate(fmt: ValueFormatter, date: Date) {
        if (DateUtil.isUndefined(date)) {
            fmt.append("-")
        } else {
            builder.getManager().getFormatterFactory().formatDateTime(fmt, date, factory.fixType)
        }
    }
}
