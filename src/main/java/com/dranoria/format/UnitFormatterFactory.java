/*
 * Builds and caches one UnitFormatter from two string codes: a position code that picks how
 * coordinates are written, and a unit code that picks the measurement system. The setters clear
 * the cache only when a code really changes, so createFormatter rebuilds lazily on its next call
 * and otherwise returns the same instance. Each build makes the position formatter first and
 * passes it into the unit formatter's constructor. A null or unknown code falls back to a default,
 * and a null unit code is resolved from the device locale.
 */
package com.dranoria.format;

import android.content.Context;

import com.lanlenex.util.Logger;
import com.lanlenex.util.Objects;

import java.util.Locale;

public class UnitFormatterFactory {
    public static final String POSITION_DEC = "dec";
    public static final String POSITION_DMS = "dms";
    public static final String POSITION_DMM = "dmm";
    public static final String UNIT_US = "us";
    public static final String UNIT_MKS = "mks";
    public static final String POSITION_OSGB = "osgb";
    public static final String POSITION_UTM = "utm";
    public static final String POSITION_MGRS = "mgrs";
    public static final String UNIT_SI = "si";
    public static final String UNIT_NAUTICAL = "nautical";
    public static final String UNIT_US_FEET = "usFeet";
    public static final String UNIT_NAUTICAL_METERS = "nauticalMeters";

    /**
     * Both codes start at DMM and MKS, so a factory with no setter calls builds a DMM position
     * formatter inside a MeterUnitFormatter.
     */
    private String positionCode = POSITION_DMM;
    private String unitCode = UNIT_MKS;
    /**
     * Cached result of createFormatter; null means the next call must rebuild it from the current
     * codes.
     */
    private UnitFormatter formatter;


    public UnitFormatterFactory() {}

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        // Setting a code equal to the current one keeps the cached formatter, so repeated calls
        // with the same value cost no rebuild.
        if (!Objects.equals(this.positionCode, positionCode)) {
            this.positionCode = positionCode;
            formatter = null;
        }
    }

    public String getUnitCode() {
        return unitCode;
    }

    /**
     * Same rule as setPositionCode: only a real change drops the cache.
     */
    public void setUnitCode(String unitCode) {
        if (!Objects.equals(this.unitCode, unitCode)) {
            this.unitCode = unitCode;
            formatter = null;
        }
    }

    /**
     * The context is used only while building; once cached, the same formatter is returned
     * whatever context later calls pass, until a setter clears it.
     */
    public UnitFormatter createFormatter(Context context) {
        if (formatter == null) {

            Logger.v("Refreshing formatter");

            final PositionFormatter positionFormatter;
            final String positionCode = getPositionCode();

            // A null position code gets the same DMM formatter as the default case and the initial
            // value.
            if (positionCode == null) {
                positionFormatter = new DmmPositionFormatter(context);
            } else {
                switch (positionCode) {
                    case POSITION_DMM:
                        positionFormatter = new DmmPositionFormatter(context);
                        break;
                    case POSITION_DMS:
                        positionFormatter = new DmsPositionFormatter(context);
                        break;
                    case POSITION_DEC:
                        positionFormatter = new DecimalPositionFormatter(context);
                        break;
                    case POSITION_OSGB:
                        positionFormatter = new OSGBPositionFormatter(context);
                        break;
                    case POSITION_MGRS:
                        positionFormatter = new MGRSPositionFormatter(context);
                        break;
                    case POSITION_UTM:
                        positionFormatter = new UTMPositionFormatter(context);
                        break;
                    default:
                        positionFormatter = new DmmPositionFormatter(context);
                        break;
                }
            }

            final UnitFormatter unitFormatter;
            final String unitCode = getUnitCode();

            Logger.v("New unit code is: " + unitCode);

            // With no unit code the choice comes from the locale: only an exact match with
            // Locale.US (en_US) gets miles, so en_GB or en_CA get meters.
            if (unitCode == null) {
                if (Locale.US.equals(context.getResources().getConfiguration().locale)) {
                    unitFormatter = new CustomaryMilesUnitFormatter(context, positionFormatter);
                } else {
                    unitFormatter = new MeterUnitFormatter(context, positionFormatter);
                }
            } else {
                switch (unitCode) {
                    case UnitFormatterFactory.UNIT_MKS: {
                        unitFormatter = new MeterUnitFormatter(context, positionFormatter);
                        break;
                    }
                    case UnitFormatterFactory.UNIT_US_FEET: {
                        unitFormatter = new CustomaryFeetMilesUnitFormatter(context, positionFormatter);
                        break;
                    }
                    case UnitFormatterFactory.UNIT_US: {
                        unitFormatter = new CustomaryMilesUnitFormatter(context, positionFormatter);
                        break;
                    }
                    case UnitFormatterFactory.UNIT_NAUTICAL_METERS: {
                        unitFormatter = new NauticalMetersUnitFormatter(context, positionFormatter);
                        break;
                    }
                    case UnitFormatterFactory.UNIT_NAUTICAL: {
                        unitFormatter = new NauticalFeetUnitFormatter(context, positionFormatter);
                        break;
                    }
                    case UnitFormatterFactory.UNIT_SI: {
                        unitFormatter = new SiUnitFormatter(context, positionFormatter);
                        break;
                    }
                    // An unknown unit code falls back to SI with a warning, unlike null, which
                    // depends on the locale.
                    default: {
                        Logger.w("Unrecognized unit code: " + unitCode);
                        unitFormatter = new SiUnitFormatter(context, positionFormatter);
                    }
                }
            }

            // Cached here so later calls skip the rebuild until a setter changes a code.
            formatter = unitFormatter;
        }
        return formatter;
    }
}
