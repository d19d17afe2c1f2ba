/*
 * Writes latitude, longitude and whole locations as degree-minute-second text from
 * CoordinateFormatter. The result always goes to Output with an empty unit, and the caller's flags
 * are passed through.
 */
package com.dranoria.format

import android.content.Context
import android.location.Location
import com.lanlenex.util.CoordinateFormatter
import com.lanlenex.util.LocationUtils

class DmsFormatter(context: Context?) :
    LocationFormatter {

    /**
     * Obtained once per instance from CoordinateFormatter.getInstance with the given context.
     */
    private val formatter: CoordinateFormatter =
        CoordinateFormatter.getInstance(context)

    override fun formatLatitude(output: Output, degrees: Double, flags: Int) {
        output.writeWithUnit(
            formatter.formatLatitudeSeconds(degrees), "", flags
        )
    }

    override fun formatLongitude(output: Output, degrees: Double, flags: Int) {
        output.writeWithUnit(
            formatter.formatLongitudeSeconds(degrees), "", flags
        )
    }

    override fun formatLocation(
        output: Output, location: Location?, flags: Int
    ) {
        // A missing location, or one LocationUtils reports as having the none provider, is shown
        // as "-" instead of coordinates.
        val combined =
            if (location == null || LocationUtils.isNoneProvider(location)) {
                "-"
            } else StringBuilder().apply {
                append(formatter.formatLatitudeSeconds(location.latitude))
                // FLAG_NEWLINE puts longitude on its own line instead of after a space.
                append(if (flags and Output.FLAG_NEWLINE == 0) ' ' else '\n')
                append(formatter.formatLongitudeSeconds(location.longitude))
            }.toString()
        // The flags reach the output even after FLAG_NEWLINE has been used to pick the separator.
        output.writeWithUnit(combined, "", flags)
    }
}
