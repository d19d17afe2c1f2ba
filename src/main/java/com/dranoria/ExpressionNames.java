/*
 * Collects lookup names as string constants; as interface fields they are implicitly public,
 * static and final, so any class implementing or importing this interface can use them directly.
 * DistanceCounter passes CURRENT_LOCATION to Runtime.find to obtain its location expression.
 * Several constant names differ from their string values, so a search for a looked-up name must
 * use the value, not the constant name.
 */
package com.dranoria;

/**
 * Names under which expressions are looked up in the runtime.
 */
public interface ExpressionNames {

    static final String GPS = "gps";
    /**
     * The runtime name is "current", not the constant's own name.
     */
    static final String CURRENT_LOCATION = "current";
    static final String DATUM = "datum";
    static final String ANGULAR_UNIT = "angularUnit";
    static final String ALTITUDE = "altitude";
    static final String AIR_PRESSURE = "airPressure";
    static final String PRESSURE_ALTITUDE = "pressureAltitude";
    static final String QNH = "qnh";
    static final String TRUE_SPEED = "trueSpeed";
    static final String GPS_STATUS = "gpsStatus";
    static final String BEARING = "bearing";
    /**
     * BEARING_TRUE and BEARING_MAGNETIC hold the bare words "true" and "magnetic", with no bearing
     * prefix in the string itself.
     */
    static final String BEARING_TRUE = "true";
    static final String BEARING_MAGNETIC = "magnetic";
    static final String COURSE = "course";
    static final String COURSE_FROM = "courseFrom";
    static final String TRACKING_ANGLE = "trackingAngle";
    static final String DECLINATION = "declination";
    static final String ETA = "eta";
    static final String TOTAL_ETA = "totalEta";
    static final String TARGET = "target";
    static final String TARGET_NAME = "targetName";
    static final String TARGET_NORTHING = "targetNorthing";
    static final String TARGET_EASTING = "targetEasting";
    static final String TARGET_SLOPE = "targetSlope";
    static final String TARGET_DISTANCE = "targetDistance";
    /**
     * Looked up as the abbreviation "xtd".
     */
    static final String CROSS_TRACK_DISTANCE = "xtd";

    static final String ROUTE = "route";
    static final String TTG = "ttg";

    static final String CLIMB = "climb";
    static final String TURN = "turn";
    static final String TOTAL_TTG = "totalTtg";
    static final String SPEED = "speed";
    static final String TRACKING_SPEED = "trackingSpeed";
    static final String REMAINING_DISTANCE = "remainingDistance";
    static final String TOTAL_DISTANCE = "totalDistance";
    /**
     * Looked up as "time".
     */
    static final String CURRENT_TIME = "time";
    static final String BATTERY = "battery";
    static final String NUM_SATELLITES = "numSatellites";
    static final String SUNRISE = "sunrise";
    static final String SUNSET = "sunset";
    static final String MOONRISE = "moonrise";
    static final String MOONSET = "moonset";
    static final String TEMPERATURE_UNIT = "temperatureUnit";
    /**
     * The unit values are short codes: "deg", "nato_mils", "c" and "f".
     */
    static final String UNIT_DEGREES = "deg";
    static final String UNIT_NATO_MILS = "nato_mils";
    static final String UNIT_CELSIUS = "c";
    static final String UNIT_FAHRENHEIT = "f";

    /**
     * These four names use underscores, unlike the camelCase names above, so they must be matched
     * exactly as written.
     */
    static final String UNTIL_SUNRISE = "until_sunrise";
    static final String UNTIL_SUNSET = "until_sunset";
    static final String UNTIL_MOONRISE = "until_moonrise";
    static final String UNTIL_MOONSET = "until_moonset";
    static final String PROXIMITY = "proximity";
    static final String ILLUMINANCE = "illuminance";

    static final String STOP_WATCH_1 = "stopWatch1";
    static final String STOP_WATCH_2 = "stopWatch2";

    /**
     * Each stop watch name has a matching name with a Config suffix.
     */
    static final String STOP_WATCH_1_CONFIG = "stopWatch1Config";
    static final String STOP_WATCH_2_CONFIG = "stopWatch2Config";
}
