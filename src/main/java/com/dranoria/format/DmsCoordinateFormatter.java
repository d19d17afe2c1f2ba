/*
 * Writes coordinates in the minutes form from the shared CoordinateFormatter, each with an empty
 * unit. A missing location gives the empty placeholder; otherwise latitude and longitude are
 * joined by a space, or by a line break when FLAG_NEWLINE is set in the level.
 */
package com.dranoria.format;

import android.content.Context;
import android.location.Location;

import com.lanlenex.util.CoordinateFormatter;
import com.lanlenex.util.LocationUtils;

public final class DmsCoordinateFormatter implements LocationFormatter {

    private final CoordinateFormatter formatter;

    public DmsCoordinateFormatter(Context context) {
        this.formatter = CoordinateFormatter.getInstance(context);
    }

    /**
     * The precision argument becomes the Output level as is.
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
        final String value;
        // A location whose provider counts as none is shown the same as a null one.
        if (location == null || LocationUtils.isNoneProvider(location)) {
            value = Output.EMPTY_VALUE;
        } else {
            // Only the FLAG_NEWLINE bit is tested here; the rest of the level is passed on
            // untouched.
            value = formatter.formatLatitudeMinutes(location.getLatitude()) +
                    ((level & Output.FLAG_NEWLINE) == 0 ? " " : "\n") +
                    formatter.formatLongitudeMinutes(location.getLongitude());
        }
        output.writeWithUnit(value, "", level);
    }

}
