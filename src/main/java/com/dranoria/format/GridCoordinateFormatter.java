/*
 * Writes a full location as a British National Grid reference. Each call reads the datum code from
 * the Runtime store, transforms the coordinates from Datum.wge into that datum and encodes them
 * with a new converter. A missing location gives the empty placeholder, and a conversion failure
 * puts the exception's message where the value would go. Single latitude or longitude values are
 * still written in the minutes form.
 */
package com.dranoria.format;

import android.content.Context;
import android.location.Location;

import com.dranoria.DataKeys;
import com.fenbeno.coord.BritishNationalGridConverter;
import com.fenbeno.coord.CoordinateConversionException;
import com.fenbeno.coord.Datum;
import com.fenbeno.coord.DatumFactory;
import com.fenbeno.coord.tuples.GeodeticCoordinate;
import com.lanlenex.ninja.Runtime;
import com.lanlenex.util.CoordinateFormatter;
import com.lanlenex.util.LocationUtils;

public final class GridCoordinateFormatter implements LocationFormatter {

    private final CoordinateFormatter formatter;

    public GridCoordinateFormatter(Context context) {
        this.formatter = CoordinateFormatter.getInstance(context);
    }

    /**
     * Separate latitude and longitude use the minutes form, not grid text.
     */
    @Override
    public void formatLatitude(Output output, double latitude, int precision) {
        output.writeWithUnit(formatter.formatLatitudeMinutes(latitude), "", precision);
    }

    @Override
    public void formatLongitude(Output output, double longitude, int precision) {
        output.writeWithUnit(formatter.formatLongitudeMinutes(longitude), "", precision);
    }

    @Override
    public void formatLocation(final Output output, final Location location, final int level) {
        String value;
        if (location == null || LocationUtils.isNoneProvider(location)) {
            value = Output.EMPTY_VALUE;
        } else {
            try {
                // fromDegrees takes longitude before latitude.
                final GeodeticCoordinate coordinate = GeodeticCoordinate.fromDegrees(location.getLongitude(), location.getLatitude());
                // The datum is read on every call, so a changed setting applies to the next
                // location written.
                final Datum datum = Datum.forCode(Runtime.getOrCreate().find(DataKeys.INSTANCE.getDatum()).getValue());
                // Encoding uses the transformed coordinate, not the raw location values.
                final GeodeticCoordinate native_coord = DatumFactory.transform(Datum.wge, coordinate, datum);
                final BritishNationalGridConverter converter = new BritishNationalGridConverter();
                // The digit count is fixed at 5 rather than taken from the level.
                value = converter.encodeWithDigits(native_coord, 5L).toText();
            } catch (CoordinateConversionException e) {
                // The failure text is written as the value, with the same empty unit and level.
                value = e.getLocalizedMessage();
            }
        }
        // No FLAG_NEWLINE handling here; the level is only forwarded.
        output.writeWithUnit(value, "", level);
    }

}
