/*
 * Writes coordinates as decimal text from the shared CoordinateFormatter for the context, always
 * with an empty unit. A full location becomes latitude and longitude joined by a separator taken
 * from the level flags, and a missing one becomes the empty placeholder.
 */
package com.dranoria.format;

import android.content.Context;
import android.location.Location;

import com.lanlenex.util.CoordinateFormatter;
import com.lanlenex.util.LocationUtils;

public final class DegreesCoordinateFormatter implements LocationFormatter {

    private final CoordinateFormatter formatter;

    public DegreesCoordinateFormatter(Context context) {
        this.formatter = CoordinateFormatter.getInstance(context);
    }

    /**
     * The precision argument is forwarded unchanged as the Output level.
     */
    @Override
    public void formatLatitude(Output output, double latitude, int precision) {
        output.writeWithUnit(formatter.formatLatitudeDecimal(latitude), "", precision);
    }

    @Override
    public void formatLongitude(Output output, double longitude, int precision) {
        output.writeWithUnit(formatter.formatLongitudeDecimal(longitude), "", precision);
    }

    @Override
    public void formatLocation(final Output output, final Location location, final int level) {
        final String value;
        // A location whose provider counts as none is shown the same as a null one.
        if (location == null || LocationUtils.isNoneProvider(location)) {
            value = Output.EMPTY_VALUE;
        } else {
            // With FLAG_NEWLINE set, longitude goes on its own line; for example level 5
            // (LEVEL_ONE | FLAG_NEWLINE) gives latitude, a line break, then longitude, and level 1
            // joins them with a space.
            value = formatter.formatLatitudeDecimal(location.getLatitude()) +
                    ((level & Output.FLAG_NEWLINE) == 0 ? " " : "\n") +
                    formatter.formatLongitudeDecimal(location.getLongitude());
        }
        output.writeWithUnit(value, "", level);
    }

}
