/*
 * Shows the altitude of the current location, or "-" when the fix carries no altitude.
 */
package com.dranoria.dashboard

import android.content.Context
import android.location.Location
import com.dranoria.format.Output
import com.lanlenex.ninja.Expression

/**
 * Current altitude.
 */
class CurrentAltitude(
    context: Context, private val builder: DashboardFormatters.FormatBuilder,
    expression: Expression<Location>, name: String,
    titleId: Int, descriptionId: Int
) : ActionValue<Location>(expression, context, name, titleId, descriptionId) {

    override fun onFormatValue(fmt: Output, value: Location) {
        if (value.hasAltitude()) {
            // Location altitude is a Double in meters. It is narrowed to Float, and 1 is passed as
            // the formatter's third argument.
            builder.registry.formatter.writeAltitude(
                fmt,
                value.altitude.toFloat(), 1
            )
        } else {
            fmt.write("-")
        }
    }
}
