/*
 * Defines a catalog of length, area, speed, pace and time units as shared static instances, each
 * able to convert a value to another unit, round it to a step through NiceScale, and write it with
 * a localized name to an Output. Every constructor registers its instance in a static map keyed by
 * UnitCode, so forCode can turn a code string back into that instance. Many instances override
 * display, and some override normalize, to hand values below a threshold to a smaller unit, and
 * that unit may hand off again. The flag bits 0x8 and 0x10 pass unchanged through these handoffs
 * and choose number precision and short or long names.
 */
package com.dranoria.format;

import android.content.Context;

import com.dranoria.GpsResources.Strings;
import com.dranoria.NiceScale;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public abstract class MeasureUnit {

    /**
     * Must stay declared above the unit constants: static fields initialize in textual order and
     * every constructor writes here, so a later declaration would leave it null during those
     * calls. A later registration under the same code replaces the earlier one, so IMPERIAL_MILES
     * maps to imperialMilesFeet.
     */
    private final static Map<UnitCode, MeasureUnit> registry = new HashMap<>();

    //
    // Length units
    //

    public static final FactorUnit pixels = new FactorUnit(UnitCode.PIXELS, Strings.unit_px, Strings.unit_px_long, 1f);

    /**
     * Length factors are meters per unit, so 0.3048 means one foot equals 0.3048 m.
     */
    public static final FactorUnit feet = new FactorUnit(UnitCode.FEET, Strings.unit_ft, Strings.unit_ft_long, 0.3048f);

    public static final FactorUnit meters = new FactorUnit(UnitCode.METERS, Strings.unit_m, Strings.unit_m_long, 1f);

    public static final FactorUnit kilometers = new FactorUnit(UnitCode.KILOMETERS, Strings.unit_km, Strings.unit_km_long, 1000f) {
        @Override
        public float normalize(float value) {
            // Steps on the meter scale and converts back, so 0.37 km is snapped as 370 m rather
            // than as a fraction of a kilometer.
            return meters.convert(this, NiceScale.niceStep(convert(meters, value)));
        }

        @Override
        public void display(Context context, Output output, float value, int flags) {
            // Below one kilometer the value is shown in meters, e.g. 0.25 km becomes 250 m, which
            // then gets the base formatting.
            if (Math.abs(value) < 1) {
                MeasureUnit nextUnit = meters;

                nextUnit.display(context, output, convert(nextUnit, value), flags);
            } else {
                super.display(context, output, value, flags);
            }
        }
    };

    /**
     * Below one mile both stepping and display switch to yards, e.g. 0.5 mi is 880 yd. yards is
     * declared further down, which works because these methods read it only when called, after
     * class initialization.
     */
    public static final FactorUnit imperialMiles = new FactorUnit(UnitCode.IMPERIAL_MILES, Strings.unit_mi, Strings.unit_mi_long, 1609.344f) {
        @Override
        public float normalize(float value) {
            if (Math.abs(value) < 1) {
                FactorUnit nextUnit = yards;

                return nextUnit.convert(this, NiceScale.niceStep(convert(nextUnit, value)));
            } else {
                return NiceScale.niceStep(value);
            }
        }

        @Override
        public void display(Context context, Output output, float value, int flags) {
            if (Math.abs(value) < 1) {
                MeasureUnit nextUnit = yards;

                nextUnit.display(context, output, convert(nextUnit, value), flags);
            } else {
                super.display(context, output, value, flags);
            }
        }
    };


    /**
     * Shares the IMPERIAL_MILES code with imperialMiles, so equals treats the two as one unit and
     * forCode returns this later-registered one; small distances go to feet instead of yards.
     */
    public static final FactorUnit imperialMilesFeet = new FactorUnit(UnitCode.IMPERIAL_MILES, Strings.unit_mi, Strings.unit_mi_long, 1609.344f) {
        @Override
        public float normalize(float value) {
            if (Math.abs(value) < 1) {
                FactorUnit nextUnit = feet;

                return nextUnit.convert(this, NiceScale.niceStep(convert(nextUnit, value)));
            } else {
                return NiceScale.niceStep(value);
            }
        }

        @Override
        public void display(Context context, Output output, float value, int flags) {
            // Below 0.142 mi (about 750 ft) feet are always used; with flag 0x8 set, feet are used
            // up to 0.944444 mi (about 4987 ft), and the same flag then makes the feet display
            // round to a whole number.
            double abs = Math.abs(value);
            // flag 0x8: prefer the short form where possible
            if (abs < 0.142 || 
               (abs < 0.944444 && (flags & 8) != 0)) {
                MeasureUnit nextUnit = feet;

                nextUnit.display(context, output, convert(nextUnit, value), flags);
            } else {
                super.display(context, output, value, flags);
            }
        }
    };
    
    /**
     * Below 1 nm (1852 m) the step is chosen on the feet scale and converted back.
     */
    public static final FactorUnit nauticalMilesFeet = new FactorUnit(UnitCode.NAUTICAL_FEET_MILES, Strings.unit_nm, Strings.unit_nm_long, 1852f) {
        @Override
        public float normalize(float value) {
            if (Math.abs(value) < 1) {
                FactorUnit nextUnit = feet;

                return nextUnit.convert(this, NiceScale.niceStep(convert(nextUnit, value)));
            } else {
                return NiceScale.niceStep(value);
            }
        }

        @Override
        public void display(Context context, Output output, float value, int flags) {
            float valueAbs = Math.abs(value);
            // Below 0.1 nm, about 608 ft, display hands off to feet.
            if(valueAbs < 0.1f) {
                MeasureUnit nextUnit = feet;
    
                nextUnit.display(context, output, convert(nextUnit, value), flags);
            }
            else {
                // Precision drops as the value grows: two decimals below 10, one below 100,
                // rounded above. Unlike the base display this ignores flag 0x8, so 2.5 nm always
                // gets two decimals.
                if(valueAbs < 10) {
                    output.writeWithUnit(NumberStrings.formatDecimalPlaces(value, 2), context.getString(nameResFor(flags)), flags);
                }
                else if(valueAbs < 100) {
                    output.writeWithUnit(NumberStrings.formatDecimalPlaces(value, 1), context.getString(nameResFor(flags)), flags);
                }
                else {
                    output.writeWithUnit(NumberStrings.formatRounded(value), context.getString(nameResFor(flags)), flags);
                }
            }
        }
    };
    
    /**
     * Same thresholds as nauticalMilesFeet but falls back to meters, so 0.05 nm shows as 92.6 m
     * with one decimal.
     */
    public static final FactorUnit nauticalMilesMeters = new FactorUnit(UnitCode.NAUTICAL_METER_MILES, Strings.unit_nm, Strings.unit_nm_long, 1852f) {
        @Override
        public float normalize(float value) {
            if(Math.abs(value) < 1) {
                FactorUnit nextUnit = meters;

                return nextUnit.convert(this, NiceScale.niceStep(convert(nextUnit, value)));
            }
            else {
                return NiceScale.niceStep(value);
            }
        }

        @Override
        public void display(Context context, Output output, float value, int flags) {
            float valueAbs = Math.abs(value);
            if(valueAbs < 0.1f) {
                MeasureUnit nextUnit = meters;
    
                nextUnit.display(context, output, convert(nextUnit, value), flags);
            }
            else {
                if(valueAbs < 10) {
                    output.writeWithUnit(NumberStrings.formatDecimalPlaces(value, 2), context.getString(nameResFor(flags)), flags);
                }
                else if(valueAbs < 100) {
                    output.writeWithUnit(NumberStrings.formatDecimalPlaces(value, 1), context.getString(nameResFor(flags)), flags);
                }
                else {
                    output.writeWithUnit(NumberStrings.formatRounded(value), context.getString(nameResFor(flags)), flags);
                }
            }
        }
    };
    
    public static final FactorUnit yards = new FactorUnit(UnitCode.YARDS, Strings.unit_yd, Strings.unit_yd_long, 0.9144f);

    //
    // Area units
    //

    public static final LinearUnit squareMeters = new LinearUnit(UnitCode.SQUARE_METERS, Strings.unit_sqare_meters, Strings.unit_sqare_meters_long, 1f);

    /**
     * Area factors are square meters per unit; 0.09290304 is 0.3048 squared.
     */
    public static final LinearUnit squareFeet = new LinearUnit(UnitCode.SQUARE_FEET, Strings.unit_square_feet, Strings.unit_square_feet_long, 0.09290304f);

    /**
     * Below one acre the area is shown in square feet, e.g. 0.5 ac becomes 21780 sq ft. Area units
     * keep the base normalize.
     */
    public static final LinearUnit acres = new LinearUnit(UnitCode.ACRE, Strings.unit_ac, Strings.unit_ac_long, 4046.8564f) {
        @Override
        public void display(Context context, Output output, float value, int flags) {
            if (Math.abs(value) < 1) {
                MeasureUnit nextUnit = squareFeet;

                nextUnit.display(context, output, convert(nextUnit, value), flags);

                } else {
                    super.display(context, output, value, flags);
                }
            }
        };

    /**
     * Below one hectare the area goes to square meters, e.g. 0.3 ha becomes 3000 square meters.
     */
    public static final LinearUnit hectares = new LinearUnit(UnitCode.HECTARE, Strings.unit_ha, Strings.unit_ha_long, 10000f) {
        @Override
        public void display(Context context, Output output, float value, int flags) {
            if (Math.abs(value) < 1) {
                MeasureUnit nextUnit = squareMeters;

                nextUnit.display(context, output, convert(nextUnit, value), flags);

            } else {
                super.display(context, output, value, flags);
            }
        }
    };

    public static final LinearUnit squareKilometers = new LinearUnit(UnitCode.SQUARE_KILOMETERS, Strings.unit_square_km, Strings.unit_square_km_long, 1000000f) {
        @Override
        public void display(Context context, Output output, float value, int flags) {
            if(Math.abs(value) < 1) {
                // Hands off to hectares, which can hand off again: 0.005 square km is 0.5 ha and
                // so shows as 5000 square meters.
                MeasureUnit nextUnit = hectares;
                nextUnit.display(context, output, convert(nextUnit, value), flags);
            }
            else {
                super.display(context, output, value, flags);
            }
        }
    };
                                            
    public static final LinearUnit squareImperialMiles = new LinearUnit(UnitCode.SQUARE_IMPERIAL_MILES, Strings.unit_square_mi, Strings.unit_square_mi_long, 2.5899882E06f) {
        @Override
        public void display(Context context, Output output, float value, int flags) {
            if(Math.abs(value) < 1) {
                // Through acres this can reach square feet: 0.5 sq mi shows as 320 ac, while 0.001
                // sq mi is 0.64 ac and so about 27878 sq ft.
                MeasureUnit nextUnit = acres;
                nextUnit.display(context, output, convert(nextUnit, value), flags);
            }
            else {
                super.display(context, output, value, flags);
            }
        }
    };

    public static final LinearUnit squareNauticalMiles = new LinearUnit(UnitCode.SQUARE_NAUTICAL_MILES, Strings.unit_square_nm, Strings.unit_square_nm_long, 3429904.0f) {
        @Override
        public void display(Context context, Output output, float value, int flags) {
            if(Math.abs(value) < 1) {
                // Goes straight to square meters: 0.5 square nautical miles is 1714952 square
                // meters, which the base display rounds because it exceeds 100.
                MeasureUnit nextUnit = squareMeters;
                nextUnit.display(context, output, convert(nextUnit, value), flags);
            }
            else {
                super.display(context, output, value, flags);
            }
        }
    };
                                         
    //
    // Speed units
    //

    public static final RatioUnit metersPerSecond = new RatioUnit(UnitCode.METERS_PER_SECOND, Strings.unit_ms, Strings.unit_ms_long, 1f);

    /**
     * Speed factors are meters per second per unit; 0.2777778 is 1000/3600.
     */
    public static final RatioUnit kilometersPerHour = new RatioUnit(UnitCode.KILOMETERS_PER_HOUR, Strings.unit_kmh, Strings.unit_kmh_long, 0.2777778f);

    public static final RatioUnit feetPerMinute = new RatioUnit(UnitCode.FEET_PER_MINUTE, Strings.unit_ftmin, Strings.unit_ftmin_long, 0.00508f);

    public static final RatioUnit metersPerMinute = new RatioUnit(UnitCode.METERS_PER_MINUTE, Strings.unit_mmin, Strings.unit_mmin_long, 0.016666668f);

    public static final RatioUnit milesPerHour = new RatioUnit(UnitCode.IMPERIAL_MILES_PER_HOUR, Strings.unit_mph, Strings.unit_mph_long, 0.44704002f);
    
    public static final RatioUnit knots = new RatioUnit(UnitCode.NAUTICAL_MILES_PER_HOUR, Strings.unit_kn, Strings.unit_kn_long, 0.5144445f);

    //
    // Pace units
    //

    public static final MeasureUnit secondsPerMeter = new InverseUnit(UnitCode.SECONDS_PER_METER, Strings.unit_sm, Strings.unit_sm_long, 1f);

    /**
     * Pace factors follow the distance: 1000 for a kilometer, and the minute variants divide by
     * 60, e.g. 16.666666 is 1000/60 and 26.8224 is 1609.344/60.
     */
    public static final MeasureUnit secondsPerKilometer = new InverseUnit(UnitCode.SECONDS_PER_KILOMETER, Strings.unit_skm, Strings.unit_skm_long, 1000f);
    
    public static final MeasureUnit minutesPerKilometer = new InverseUnit(UnitCode.MINUTES_PER_KILOMETER, Strings.unit_minkm, Strings.unit_minkm_long, 16.666666f) {
        @Override
        public void display(Context context, Output output, float value, int flags) {
            // A pace under one minute per kilometer is shown in seconds per kilometer, e.g. 0.5
            // min/km as 30 s/km.
            if(Math.abs(value) < 1) {
                MeasureUnit nextUnit = secondsPerKilometer;
                nextUnit.display(context, output, convert(nextUnit, value), flags);
            }
            else {
                super.display(context, output, value, flags);
            }
        }
    };
    
    public static final InverseUnit secondsPerMile = new InverseUnit(UnitCode.SECONDS_PER_IMPERIAL_MILE, Strings.unit_smi, Strings.unit_smi_long, 1609.344f);

    public static final InverseUnit minutesPerMile = new InverseUnit(UnitCode.MINUTES_PER_IMPERIAL_MILE, Strings.unit_minmi, Strings.unit_minmi_long, 26.8224f);

    public static final InverseUnit secondsPerNauticalMile = new InverseUnit(UnitCode.SECONDS_PER_NAUTICAL_MILE, Strings.unit_snm, Strings.unit_snm_long, 1852f);

    public static final InverseUnit minutesPerNauticalMile = new InverseUnit(UnitCode.MINUTES_PER_NAUTICAL_MILE, Strings.unit_minnm, Strings.unit_minnm_long, 30.866665f);

    //
    // Time units
    //

    public static final TimeUnit2 seconds = new TimeUnit2(UnitCode.SECONDS, Strings.unit_s, Strings.unit_s_long);

    //
    // Instance members
    //

    private final UnitCode code;

    /**
     * Android string resource id, resolved through Context.getString only at display time;
     * longNameRes works the same way.
     */
    private final int shortNameRes;

    private final int longNameRes;

    /**
     * Registers the instance before any subclass constructor body runs, so the map holds it as
     * soon as this super call returns.
     */
    protected MeasureUnit(UnitCode code, int shortNameRes, int longNameRes) {
        this.code = code;
        this.shortNameRes = shortNameRes;
        this.longNameRes = longNameRes;

        registry.put(code, this);
    }

    /**
     * Callers use it to express value, given in this unit, in the target unit: kilometers calls
     * convert(meters, v) to get meters and meters.convert(this, v) to go back.
     */
    public abstract float convert(MeasureUnit unit, float value);
    
    /**
     * By default the step is taken in the unit itself; the overrides above change scale first for
     * small values.
     */
    public float normalize(float value) {
        return NiceScale.niceStep(value);
    }
    
    public void display(Context context, Output output, float value, int flags) {
        // NaN and infinities are written as fixed text with the unit name instead of going through
        // the number formatters.
        if(Float.isNaN(value)) {
            output.writeWithUnit("-", context.getString(nameResFor(flags)), flags);
        }
        else if(Float.isInfinite(value)) {
            if(value > 0) {
                output.writeWithUnit("∞", context.getString(nameResFor(flags)), flags);
            }
            else {
                output.writeWithUnit("-∞", context.getString(nameResFor(flags)), flags);
            }
        }
        else {
            // With flag 0x8 clear, 42.37 takes the one-decimal branch and 3.14 the two-decimal
            // one, while magnitudes at or below 0.0009 print "0" with the short name whatever flag
            // 0x10 says. At 100 or more, or with flag 0x8 set, the number is rounded.
            float valueAbs = Math.abs(value);
            // flag 0x8: prefer the short form where possible
            if(valueAbs < 100 &&
               (flags & 8) == 0) {
				if(valueAbs >= 10) {
					output.writeWithUnit(NumberStrings.formatDecimalPlaces(value, 1), context.getString(nameResFor(flags)), flags);
				}
				else if(valueAbs > 0.0009) {
					output.writeWithUnit(NumberStrings.formatDecimalPlaces(value, 2), context.getString(nameResFor(flags)), flags);
				}
				else {
					output.writeWithUnit("0", context.getString(getShortNameRes()), flags);
				}
            }
            else {
                output.writeWithUnit(NumberStrings.formatRounded(value), context.getString(nameResFor(flags)), flags);
            }
        }
    }

    /**
     * The value arrives in the channel's primary unit and is converted into this unit first, e.g.
     * 1500 from a meter channel shown through kilometers displays 1.5 with two decimals.
     */
    public void displayFor(Context context, Output output, Channel channel, float value, int flags) {
        display(context, output, channel.getPrimaryUnit().convert(this, value), flags);
    }

    /**
     * Returns null when no unit was registered under the parsed code.
     */
    public static MeasureUnit forCode(String code) {
        return registry.get(UnitCode.fromCode(code));
    }
    
    UnitCode getCode() {
        return code;
    }

    @Override 
    public boolean equals(Object o) {
        // Codes are compared by identity, so two instances with one code, such as the two
        // imperial-mile units, are equal; hashCode uses the same code to stay consistent with
        // this.
        return o instanceof MeasureUnit && ((MeasureUnit) o).code == code;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(code);
    }
    
    /**
     * Returns the code's string form, not the localized unit name.
     */
    public String getSymbol() {
        return code.getCode();
    }
                                         
    public int getLongNameRes() {
        return longNameRes;
    }
    
    public int nameResFor(int flags) {
        // flag 0x10: use the long unit name
        if((flags & 0x10) != 0) {
            return getLongNameRes();
        }
        else {
            return getShortNameRes();
        }
    }
    
    public int getShortNameRes() {
        return shortNameRes;
    }

    /**
     * Shows the numeric resource id rather than resolved text, since no Context is available here.
     */
    public String toString() {
        return code.toString() + "(" + getShortNameRes() + ")";
    }

}
