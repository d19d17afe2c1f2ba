/*
 * Formats latitudes, longitudes and whole locations as text into an Output. Single coordinates go
 * through the shared CoordinateFormatter's minutes formatters. A full location is first
 * transformed from WGS84 into the datum stored under DataKeys.datum, then written as zone,
 * hemisphere sign, easting and northing. Every path ends in writeWithUnit with an empty unit and
 * passes the caller's level through unchanged.
 */
package com.dranoria.format

import android.content.Context
import android.location.Location

import com.dranoria.DataKeys
import com.fenbeno.coord.CoordinateConversionException
import com.fenbeno.coord.CoordinateConverter2
import com.fenbeno.coord.Datum
import com.fenbeno.coord.DatumFactory
import com.fenbeno.coord.Hemisphere
import com.fenbeno.coord.tuples.GeodeticCoordinate
import com.lanlenex.ninja.Runtime
import com.lanlenex.util.CoordinateFormatter
import com.lanlenex.util.LocationUtils

internal class CoordinateTextFormatter(context: Context?) : LocationFormatter {

    private val formatter: CoordinateFormatter = CoordinateFormatter.getInstance(context)

    override fun formatLatitude(output: Output, latitude: Double, level: Int) {
        output.writeWithUnit(formatter.formatLatitudeMinutes(latitude), "", level);
    }

    override fun formatLongitude(output: Output, longitude: Double, level: Int) {
        output.writeWithUnit(formatter.formatLongitudeMinutes(longitude), "", level)
    }

    override fun formatLocation(output: Output, location: Location?, level: Int) {
        // A null location, or one from the none provider, is written as "-" and is never
        // converted.
        val text = if (location == null || LocationUtils.isNoneProvider(location)) {
            "-"
        } else {
            // The datum is read from the runtime on every call, so a changed setting applies to
            // the next formatted location.
            val datum = Datum.forCode(Runtime.getOrCreate().find(DataKeys.datum).value)
            val converter = CoordinateConverter2(datum.ellipsoid, 0)
            try {
                val geodetic = GeodeticCoordinate.fromDegrees(location.longitude, location.latitude)
                // Transforms the WGS84 point into the chosen datum, then converts that result into
                // a zoned grid coordinate.
                val zoned = converter.convert(DatumFactory.createTransform(Datum.WGS84, geodetic, datum))
                // The northern hemisphere gets '+'; any other hemisphere gets '-'.
                val sign = if (zoned.hemisphere == Hemisphere.NORTH) '+' else '-'
                // When FLAG_NEWLINE is set, easting and northing go on separate lines
                // instead of being joined by a space, e.g. "32+ 691000\n5335000".
                val singleLine = (level and Output.FLAG_NEWLINE) == 0
                // toInt truncates the zone, easting and northing toward zero, so an easting of
                // 691000.9 is written as 691000.
                StringBuilder().append(zoned.zone.toInt()).append(sign).append(" ").append(zoned.easting.toInt())
                        .append(if (singleLine) " " else "\n").append(zoned.northing.toInt()).toString();
            }
            catch (e: CoordinateConversionException) {
                // If conversion fails, its message is written in place of the coordinates, using
                // the localized message when there is one.
                e.getLocalizedMessage() ?: e.toString()
            }

        }
        output.writeWithUnit(text, "", level)
    }
}
