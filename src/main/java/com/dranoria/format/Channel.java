package com.dranoria.format;

import com.lanlenex.dranoria.R;

/**
 * Each constant pairs a display-name string resource with the units it may be shown in. The first
 * unit listed is the primary one.
 */
public enum Channel {

    ALTITUDE(R.string.altitude_channel_name, MeasureUnit.METER, MeasureUnit.FOOT),
    ACCURACY(R.string.accuracy_channel_name, MeasureUnit.METER, MeasureUnit.FOOT),
    DISTANCE(R.string.distance_channel_name, MeasureUnit.METER, MeasureUnit.KILOMETER, MeasureUnit.MILE),
    AREA(R.string.area_channel_name, MeasureUnit.SQUARE_METER),
    SPEED(R.string.speed_channel_name, MeasureUnit.METER_PER_SECOND, MeasureUnit.KILOMETER_PER_HOUR,
            MeasureUnit.MILE_PER_HOUR, MeasureUnit.KNOT, MeasureUnit.FOOT_PER_MINUTE, MeasureUnit.METER_PER_MINUTE),
    CLIMB(R.string.climb_channel_name, MeasureUnit.METER_PER_SECOND, MeasureUnit.METER_PER_MINUTE,
            MeasureUnit.FOOT_PER_MINUTE),
    PACE(R.string.pace_channel_name, MeasureUnit.METER_PER_SECOND),
    TIME(R.string.time_channel_name, MeasureUnit.SECOND);

    private final int name;
    private final MeasureUnit[] units;

    Channel(int name, MeasureUnit... units) {
        this.name = name;
        this.units = units;
    }

    public MeasureUnit getPrimaryUnit() {
        // Every constant must list at least one unit, or this throws
        // ArrayIndexOutOfBoundsException.
        return units[0];
    }

    public int getNameResId() {
        return name;
    }

    /**
     * This is the shared array itself, so callers must not modify it.
     */
    public MeasureUnit[] getUnits() {
        return units;

    }
}
