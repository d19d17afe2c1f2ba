/*
 * Defines the display units for length, area, velocity, pace and time, each a static constant
 * built from a code and short and long string resource ids. Every constructor registers its
 * instance in UNITS, which is how parse finds a unit from a code string. format renders a value
 * that is already in this unit, picking the number of decimals from its magnitude and the flags.
 * The Channel overload first converts from the channel's data unit. Many constants override format
 * and floor so that small values fall back to a smaller unit by delegating to another constant.
 */
package com.dranoria.format;

import android.content.Context;

import com.dranoria.MathUtils;
import com.dranoria.common.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract base class for units. A unit is essentially a quantity name and
 * conversion factor.
 */
public abstract class Unit {
    /**
     * Declared before every constant because static initializers run in textual order and each
     * Unit constructor puts itself here. If it were moved below them, the map would still be null
     * at the first put. A later registration with the same code replaces the earlier entry.
     */
    private static final Map<UnitCode, Unit> UNITS = new HashMap<UnitCode, Unit>();

    /**
     * Units for one dimensional length values.
     */
    public static final LengthUnit PIXELS = new LengthUnit(UnitCode.PIXELS, R.string.unit_px, R.string.unit_px_long, 1.0f);
    /**
     * The last argument matches the unit's size in meters, for example 0.3048 for a foot; PIXELS
     * and METERS both use 1.0.
     */
    public static final LengthUnit FEET = new LengthUnit(UnitCode.FEET, R.string.unit_ft, R.string.unit_ft_long, 0.3048f);
    public static final LengthUnit METERS = new LengthUnit(UnitCode.METERS, R.string.unit_m, R.string.unit_m_long, 1.0f);
    /**
     * Magnitudes below one kilometer are converted and handed to METERS, so 0.25 km is shown as
     * 250 m.
     */
    public static final LengthUnit KILOMETERS = new LengthUnit(UnitCode.KILOMETERS, R.string.unit_km, R.string.unit_km_long, 1000.0f) {
        @Override
        public void format(Context context, Formattable v, float value, int flags) {
            if (Math.abs(value) < 1.0f) {
                METERS.format(context, v, convertTo(METERS, value), flags);
            } else {
                super.format(context, v, value, flags);
            }
        }

        // Rounds down in meters rather than in kilometers: 1.2345 km becomes 1234.5 m, is floored
        // to 1234 m and is returned as 1.234 km.
        @Override
        public float floor(float value) {
            return METERS.convertTo(this, MathUtils.floor(convertTo(METERS, value)));
        }
    };

    /**
     * Below one mile, formatting and flooring switch to YARDS, so 0.5 mi shows as 880 yd. YARDS is
     * declared further down; this works because these methods read it only when called, after
     * class initialization.
     */
    public static final LengthUnit CUSTOMARY_MILES = new LengthUnit(UnitCode.CUSTOMARY_MILES, R.string.unit_mi, R.string.unit_mi_long, 1609.344f) {
        @Override
        public void format(Context context, Formattable v, float value, int flags) {
            if (Math.abs(value) < 1.0f) {
                YARDS.format(context, v, convertTo(YARDS, value), flags);
            } else {
                super.format(context, v, value, flags);
            }
        }

        @Override
        public float floor(float value) {
            return Math.abs(value) < 1.0f ? YARDS.convertTo(this, MathUtils.floor(convertTo(YARDS, value))) : MathUtils.floor(value);
        }
    };

    /**
     * Shares UnitCode.CUSTOMARY_MILES with CUSTOMARY_MILES. Because it is constructed later, it
     * replaces that entry in UNITS, so parse returns this instance for the code and equals reports
     * the two constants as equal.
     */
    public static final LengthUnit CUSTOMARY_FEET_MILES = new LengthUnit(UnitCode.CUSTOMARY_MILES, R.string.unit_mi, R.string.unit_mi_long, 1609.344f) {
        @Override
        public void format(Context context, Formattable v, float value, int flags) {
            float abs = Math.abs(value);
            // Switches to FEET below 0.142 mi (about 750 ft), or below 0.944444 mi (about 4987 ft)
            // when flag bit 8 is set. For example, 0.5 mi with that bit set is shown as 2640 ft;
            // without it the value stays in miles.
            if (abs < 0.142 || (abs < 0.944444 && (flags & 8) != 0)) {
                FEET.format(context, v, convertTo(FEET, value), flags);
            } else {
                super.format(context, v, value, flags);
            }
        }

        @Override
        public float floor(float value) {
            // Below one mile the value is floored in whole feet and converted back to miles; from
            // one mile up it is floored directly in miles.
            return Math.abs(value) < 1.0f ? FEET.convertTo(this, MathUtils.floor(convertTo(FEET, value))) : MathUtils.floor(value);
        }
    };

    /**
     * From 0.1 nm up, these branches format the magnitude of the value and pass 1 as flags to the
     * formattable. Only the branch below 0.1 nm forwards the caller's flags, handing them on to
     * FEET.
     */
    public static final LengthUnit NAUTICAL_FEET_MILES = new LengthUnit(UnitCode.NAUTICAL_FEET_MILES, R.string.unit_nm, R.string.unit_nm_long, 1852.0f) {
        @Override
        public void format(Context context, Formattable v, float value, int flags) {
            float abs = Math.abs(value);
            if (abs < 0.1f) {
                FEET.format(context, v, convertTo(FEET, value), flags);
            } else if (abs < 10.0f) {
                // Uses two decimals between 0.1 and 10 nm, one decimal between 10 and 100 nm, and
                // whole numbers from 100 nm up; 42.37 nm is shown with one decimal.
                v.format(SimpleFormats.decimal(abs, 2), context.getString(getName(flags)), 1);
            } else if (abs < 100.0f) {
                v.format(SimpleFormats.decimal(abs, 1), context.getString(getName(flags)), 1);
            } else {
                v.format(SimpleFormats.integer(abs), context.getString(getName(flags)), 1);
            }
        }

        @Override
        public float floor(float value) {
            return Math.abs(value) < 1.0f ? FEET.convertTo(this, MathUtils.floor(convertTo(FEET, value))) : MathUtils.floor(value);
        }
    };

    /**
     * Uses the same thresholds as NAUTICAL_FEET_MILES, but with METERS below 0.1 nm, so 0.05 nm is
     * shown as about 92.6 m.
     */
    public static final LengthUnit NAUTICAL_METER_MILES = new LengthUnit(UnitCode.NAUTICAL_METER_MILES, R.string.unit_nm, R.string.unit_nm_long, 1852.0f) {
        @Override
        public void format(Context context, Formattable v, float value, int flags) {
            float abs = Math.abs(value);
            if (abs < 0.1f) {
                METERS.format(context, v, convertTo(METERS, value), flags);
            } else if (abs < 10.0f) {
                v.format(SimpleFormats.decimal(abs, 2), context.getString(getName(flags)), 1);
            } else if (abs < 100.0f) {
                v.format(SimpleFormats.decimal(abs, 1), context.getString(getName(flags)), 1);
            } else {
                v.format(SimpleFormats.integer(abs), context.getString(getName(flags)), 1);
            }
        }

        @Override
        public float floor(float value) {
            return Math.abs(value) < 1.0f ? METERS.convertTo(this, MathUtils.floor(convertTo(METERS, value))) : MathUtils.floor(value);
        }
    };

    public static final LengthUnit YARDS = new LengthUnit(UnitCode.YARDS, R.string.unit_yd, R.string.unit_yd_long, 0.9144f);

    /**
     * Units for two dimensional length values (area).
     */
    public static final AreaUnit SQUARE_METERS = new AreaUnit(UnitCode.SQUARE_METERS, R.string.unit_sqare_meters, R.string.unit_sqare_meters_long, 1.0f);
    public static final AreaUnit SQUARE_FEET = new AreaUnit(UnitCode.SQUARE_FEET, R.string.unit_square_feet, R.string.unit_square_feet_long, 0.09290304f);
    /**
     * Areas below one acre are shown in square feet; 0.5 ac becomes about 21780 sq ft.
     */
    public static final AreaUnit ACRE = new AreaUnit(UnitCode.ACRE, R.string.unit_ac, R.string.unit_ac_long, 4046.8564f) {
        @Override
        public void format(Context context, Formattable v, float value, int flags) {
            if (Math.abs(value) < 1.0f) {
                SQUARE_FEET.format(context, v, convertTo(SQUARE_FEET, value), flags);
            } else {
                super.format(context, v, value, flags);
            }
        }
    };

    public static final AreaUnit HECTARE = new AreaUnit(UnitCode.HECTARE, R.string.unit_ha, R.string.unit_ha_long, 10000.0f) {
        @Override
        public void format(Context context, Formattable v, float value, int flags) {
            if (Math.abs(value) < 1.0f) {
                SQUARE_METERS.format(context, v, convertTo(SQUARE_METERS, value), flags);
            } else {
                super.format(context, v, value, flags);
            }
        }
    };

    /**
     * Below one square kilometer the value goes to HECTARE, whose own override can pass it on to
     * SQUARE_METERS. So 0.00005 km² becomes 0.5 ha and ends up as 50 m².
     */
    public static final AreaUnit SQUARE_KILOMETERS = new AreaUnit(UnitCode.SQUARE_KILOMETERS, R.string.unit_square_km, R.string.unit_square_km_long, 1e6f) {
        @Override
        public void format(Context context, Formattable v, float value, int flags) {
            if (Math.abs(value) < 1.0f) {
                HECTARE.format(context, v, convertTo(HECTARE, value), flags);
            } else {
                super.format(context, v, value, flags);
            }
        }
    };

    /**
     * Below one square mile the value goes to ACRE, which can fall back again to SQUARE_FEET.
     */
    public static final AreaUnit SQUARE_CUSTOMARY_MILES = new AreaUnit(UnitCode.SQUARE_CUSTOMARY_MILES, R.string.unit_square_mi, R.string.unit_square_mi_long, 2589988.2f) {
        @Override
        public void format(Context context, Formattable v, float value, int flags) {
            if (Math.abs(value) < 1.0f) {
                ACRE.format(context, v, convertTo(ACRE, value), flags);
            } else {
                super.format(context, v, value, flags);
            }
        }
    };

    /**
     * Below one square nautical mile the value goes straight to square meters, without an
     * intermediate unit.
     */
    public static final AreaUnit SQUARE_NAUTICAL_MILES = new AreaUnit(UnitCode.SQUARE_NAUTICAL_MILES, R.string.unit_square_nm, R.string.unit_square_nm_long, 3429904f) {
        @Override
        public void format(Context context, Formattable v, float value, int flags) {
            if (Math.abs(value) < 1.0f) {
                SQUARE_METERS.format(context, v, convertTo(SQUARE_METERS, value), flags);
            } else {
                super.format(context, v, value, flags);
            }
        }
    };

    /**
     * Units for one dimensional velocity values.
     */
    public static final VelocityUnit METERS_PER_SECOND = new VelocityUnit(UnitCode.METERS_PER_SECOND, R.string.unit_ms, R.string.unit_ms_long, 1.0f);
    /**
     * The factors match each unit's speed in meters per second; for example, 1 km/h = 1000 / 3600
     * ≈ 0.2778.
     */
    public static final VelocityUnit KILOMETERS_PER_HOUR = new VelocityUnit(UnitCode.KILOMETERS_PER_HOUR, R.string.unit_kmh, R.string.unit_kmh_long, 0.2777778f);
    public static final VelocityUnit FEET_PER_MINUTE = new VelocityUnit(UnitCode.FEET_PER_MINUTE, R.string.unit_ftmin, R.string.unit_ftmin_long, 0.00508f);
    public static final VelocityUnit METERS_PER_MINUTE = new VelocityUnit(UnitCode.METERS_PER_MINUTE, R.string.unit_mmin, R.string.unit_mmin_long, 0.016666668f);
    public static final VelocityUnit CUSTOMARY_MILES_PER_HOUR = new VelocityUnit(UnitCode.CUSTOMARY_MILES_PER_HOUR, R.string.unit_mph, R.string.unit_mph_long, 0.44704002f);
    public static final VelocityUnit NAUTICAL_MILES_PER_HOUR = new VelocityUnit(UnitCode.NAUTICAL_MILES_PER_HOUR, R.string.unit_kn, R.string.unit_kn_long, 0.5144445f);

    /**
     * Units for inverse velocity values.
     */
    public static final Unit SECONDS_PER_METER = new PaceUnit(UnitCode.SECONDS_PER_METER,
            R.string.unit_sm, R.string.unit_sm_long, 1.0f);
    /**
     * The factors scale seconds per meter: 1000 for seconds per kilometer, and 1000 / 60 ≈ 16.67
     * for minutes per kilometer.
     */
    public static final Unit SECONDS_PER_KILOMETER = new PaceUnit(UnitCode.SECONDS_PER_KILOMETER,
            R.string.unit_skm, R.string.unit_skm_long, 1000.0f);
    public static final Unit MINUTES_PER_KILOMETER = new PaceUnit(UnitCode.MINUTES_PER_KILOMETER,
            R.string.unit_minkm, R.string.unit_minkm_long, 16.666666f) {
        // Paces below one minute per kilometer are shown in seconds, so 0.5 min/km becomes 30
        // s/km.
        @Override
        public void format(Context context, Formattable v, float value, int flags) {
            if (Math.abs(value) < 1.0f) {
                SECONDS_PER_KILOMETER.format(context, v, convertTo(SECONDS_PER_KILOMETER, value), flags);
            } else {
                super.format(context, v, value, flags);
            }
        }
    };
    public static final PaceUnit SECONDS_PER_CUSTOMARY_MILE = new PaceUnit(UnitCode.SECONDS_PER_CUSTOMARY_MILE,
            R.string.unit_smi, R.string.unit_smi_long, 1609.344f);
    public static final PaceUnit MINUTES_PER_CUSTOMARY_MILE = new PaceUnit(UnitCode.MINUTES_PER_CUSTOMARY_MILE,
            R.string.unit_minmi, R.string.unit_minmi_long, 26.8224f);
    public static final PaceUnit SECONDS_PER_NAUTICAL_MILE = new PaceUnit(UnitCode.SECONDS_PER_NAUTICAL_MILE,
            R.string.unit_snm, R.string.unit_snm_long, 1852.0f);
    public static final PaceUnit MINUTES_PER_NAUTICAL_MILE = new PaceUnit(UnitCode.MINUTES_PER_NAUTICAL_MILE,
            R.string.unit_minnm, R.string.unit_minnm_long, 30.866665f);

    /**
     * Units for times.
     */
    public static final TimeUnit SECONDS = new TimeUnit(UnitCode.SECONDS, R.string.unit_s, R.string.unit_s_long);
    /**
     * equals and hashCode use only this code, so two constants with the same code count as the
     * same unit and the same map key.
     */
    private final UnitCode code;
    /**
     * shortName and longName are Android string resource ids, resolved through the Context inside
     * format.
     */
    private final int shortName;
    private final int longName;

    protected Unit(UnitCode code, int shortName, int longName) {
        this.code = code;
        this.shortName = shortName;
        this.longName = longName;
        // Registration runs inside the base constructor, before any subclass constructor body has
        // run.
        UNITS.put(code, this);
    }

    UnitCode getCode() {
        return code;
    }

    public String getCodeString() {
        return code.getCode();
    }

    /**
     * Implemented by subclasses. The Channel overload of format relies on it to turn a channel's
     * stored value into this unit.
     */
    public abstract float convertTo(Unit other, float value);

    /**
     * Returns null when no unit is registered for the parsed code, because HashMap.get returns
     * null for an absent key.
     */
    public static Unit parse(final String code) {
        return UNITS.get(UnitCode.parse(code));
    }

    public int getShortName() {
        return shortName;
    }

    public int getLongName() {
        return longName;
    }

    public int getName(int flags) {
        // Flag bit 0x10 selects the long name; otherwise the short name is used.
        return (flags & 0x10) != 0 ? getLongName() : getShortName();
    }

    /**
     * Default rounding in this unit. Several constants override it to round in the smaller unit
     * they display.
     */
    public float floor(float value) {
        return MathUtils.floor(value);
    }

    /**
     * Formats a float value that is given in this unit and passes the formatted value together with the unit's
     * name to the formattable.
     *
     * @param context Android context to access the resources.
     * @param v the Formattable whose {@code format} method is invoked.
     * @param value   value, no rounding required
     * @param flags   formatting flags
     */
    public void format(Context context, Formattable v, float value, int flags) {
        // NaN prints "-", and the two infinities print the infinity sign with or without a minus;
        // in each case the unit name still follows.
        if (Float.isNaN(value)) {
            v.format("-", context.getString(getName(flags)), flags);
        } else if (Float.isInfinite(value)) {
            if (value > 0.0f) {
                v.format(String.valueOf("\u221e"), context.getString(getName(flags)), flags);
            } else {
                v.format("-\u221e", context.getString(getName(flags)), flags);
            }
        } else {
            float abs = Math.abs(value);
            // Flag bit 8 forces a whole number at any magnitude. Otherwise, magnitudes of 100 and
            // above get an integer, 10 to 100 get one decimal (12.345 gives 12.3), and above
            // 0.0009 get two decimals.
            if (abs >= 100.0f || (flags & 8) != 0) {
                v.format(SimpleFormats.integer(value), context.getString(getName(flags)), flags);
            } else if (abs >= 10.0f) {
                v.format(SimpleFormats.decimal(value, 1), context.getString(getName(flags)), flags);
            } else if (abs > 0.0009) {
                v.format(SimpleFormats.decimal(value, 2), context.getString(getName(flags)), flags);
            } else {
                // Magnitudes at or below 0.0009, including zero, print "0" and always use the
                // short name, even when flag bit 0x10 is set.
                v.format("0", context.getString(getShortName()), flags);
            }
        }
    }

    public void format(Context context, Formattable v, Channel channel, float value, int flags) {
        Unit dataUnit = channel.getDataUnit();
        // Converts the value from the channel's data unit into this unit before formatting; if the
        // channel stores meters and this is FEET, 1 becomes about 3.28 ft.
        format(context, v, dataUnit.convertTo(this, value), flags);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Unit && ((Unit) other).code == code;
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return code.toString() + "(" + getShortName() + ")";
    }

}
