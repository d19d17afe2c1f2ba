/*
 * Names each measured quantity with a string resource for its display name and the units it can be
 * shown in. The first unit passed to each constant is its primary unit, so reordering the
 * arguments changes what getPrimaryUnit returns.
 */
package com.dranoria.format;

import com.dranoria.R;

public enum Channel {

    ALTITUDE(R.string.altitude_channel_name, MeasureUnit.meters, MeasureUnit.feet),
    ACCURACY(R.string.accuracy_channel_name, MeasureUnit.meters, MeasureUnit.feet),
    DISTANCE(R.string.distance_channel_name, MeasureUnit.meters, MeasureUnit.kilometers, MeasureUnit.imperialMiles),
    AREA(R.string.area_channel_name, MeasureUnit.squareMeters),
    SPEED(R.string.speed_channel_name, MeasureUnit.metersPerSecond, MeasureUnit.kilometersPerHour,
            MeasureUnit.milesPerHour, MeasureUnit.knots, MeasureUnit.feetPerMinute, MeasureUnit.metersPerMinute),
    CLIMB(R.string.climb_channel_name, MeasureUnit.metersPerSecond, MeasureUnit.metersPerMinute,
            MeasureUnit.feetPerMinute),
    PACE(R.string.pace_channel_name, MeasureUnit.metersPerSecond),
    TIME(R.string.time_channel_name, MeasureUnit.seconds);

    private final int nameResId;
    private final MeasureUnit[] units;

    Channel(int nameResId, MeasureUnit... units) {
        this.nameResId = nameResId;
        this.units = units;
    }

    /**
     * Every constant passes at least one unit, so index 0 exists; a new constant given no units
     * would throw ArrayIndexOutOfBoundsException here.
     */
    public MeasureUnit getPrimaryUnit() {
        return units[0];
    }

    public int getNameResId() {
        return nameResId;
    }

    /**
     * Returns the enum's own array, so a caller that writes into it changes the units seen by
     * every other user of that constant.
     */
    public MeasureUnit[] getUnits() {
        return units;

    }
}
