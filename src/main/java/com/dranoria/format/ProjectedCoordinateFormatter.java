/*
 * Builds the reference on each call. It reads the datum code from the Runtime store, creates an
 * MGRS converter on that datum's ellipsoid, moves the location's coordinates from Datum.wge into
 * the chosen datum, encodes them and adds spaces to the result. A missing location gives the empty
 * placeholder, and a conversion failure shows the exception's message as the value.
 */
package com.dranoria.format;

import android.content.Context;
import android.location.Location;

import com.dranoria.DataKeys;
import com.fenbeno.coord.CoordinateConversionException;
import com.fenbeno.coord.Datum;
import com.fenbeno.coord.DatumFactory;
import com.fenbeno.coord.MgrsConverter;
import com.fenbeno.coord.tuples.GeodeticCoordinate;
import com.lanlenex.ninja.Runtime;
import com.lanlenex.util.CoordinateFormatter;
import com.lanlenex.util.LocationUtils;

/**
 * Writes the MGRS reference in the datum chosen in preferences, e.g. "33U UU 89922 19902".
 * formatLatitude and formatLongitude still write the minutes form.
 */
public final class ProjectedCoordinateFormatter implements LocationFormatter {

    private final CoordinateFormatter formatter;

    public ProjectedCoordinateFormatter(Context context) {
        this.formatter = CoordinateFormatter.getInstance(context);
    }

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
                // The datum is read on every call, so a changed setting applies to the next
                // location written.
                final Datum datum = Datum.forCode(Runtime.getOrCreate().find(DataKeys.INSTANCE.getDatum()).getValue());
                final MgrsConverter converter = new MgrsConverter(datum.getEllipsoid(), datum.getEllipsoid().getCode());
                // fromDegrees takes longitude before latitude.
                final GeodeticCoordinate coordinate = GeodeticCoordinate.fromDegrees(location.getLongitude(), location.getLatitude());
                // Encoding uses the transformed coordinate, not the raw location values.
                final GeodeticCoordinate converted = DatumFactory.transform(Datum.wge, coordinate, datum);
                // Only the first match is spaced: "33UUU8992219902" splits into "33U", "UU" and
                // "89922", and the trailing digits follow the added space; a reference that does
                // not match stays as it is.
                value = converter.encode(converted).getReference().replaceFirst("(\\d+\\D)(\\D\\D)(\\d{5})", "$1 $2 $3 ");
            } catch (CoordinateConversionException e) {
                // The failure text is written as the value, with the same empty unit and level.
                value = e.getLocalizedMessage();
            }
        }
        // No FLAG_NEWLINE handling here; the level is only forwarded.
        output.writeWithUnit(value, "", level);
    }

}
