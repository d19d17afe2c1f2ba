/*
 * Lists measurement units with short unique codes and a reverse lookup from code to constant.
 */
package com.dranoria.format;

import java.util.HashMap;
import java.util.Map;

public enum UnitCode {

    PIXELS("px"),
    FEET("ft"),
    METERS("m"),
    KILOMETERS("km"),
    IMPERIAL_MILES("mi"),
    NAUTICAL_FEET_MILES("nm"),
    NAUTICAL_METER_MILES("nmm"),
    YARDS("yd"),

    SQUARE_FEET("sqft"),
    ACRE("ac"),
    HECTARE("ha"),
    SQUARE_METERS("sqm"),
    SQUARE_KILOMETERS("sqkm"),
    SQUARE_IMPERIAL_MILES("sqmi"),
    SQUARE_NAUTICAL_MILES("sqnm"),

    METERS_PER_SECOND("mps"),
    KILOMETERS_PER_HOUR("kmph"),
    FEET_PER_MINUTE("ftpm"),
    METERS_PER_MINUTE("mpm"),
    IMPERIAL_MILES_PER_HOUR("miph"),
    NAUTICAL_MILES_PER_HOUR("nmph"),

    SECONDS("s"),
    SECONDS_PER_METER("spm"),
    SECONDS_PER_KILOMETER("spkm"),
    MINUTES_PER_KILOMETER("mpkm"),
    SECONDS_PER_IMPERIAL_MILE("spmi"),
    MINUTES_PER_IMPERIAL_MILE("mpmi"),
    SECONDS_PER_NAUTICAL_MILE("spnm"),
    MINUTES_PER_NAUTICAL_MILE("mpnm");

    private final String code;

    UnitCode(String code) {
        this.code = code;
        // Registering in the constructor catches duplicate codes while the enum loads, failing
        // class initialisation with an Error.
        if (CodeRegistry.CODES.put(code, this) != null) {
            throw new Error("Duplicate unit code");
        }

    }

    /**
     * Returns null for an unknown code.
     */
    public static UnitCode fromCode(String code) {
        return CodeRegistry.CODES.get(code);
    }

    public String getCode() {
        return code;
    }

    /**
     * The map lives in a nested interface because an enum constructor cannot use the enum's own
     * static fields, which are set only after the constants; this holder is initialised on first
     * use.
     */
    private interface CodeRegistry {
        Map<String, UnitCode> CODES = new HashMap<String, UnitCode>();
    }

}
