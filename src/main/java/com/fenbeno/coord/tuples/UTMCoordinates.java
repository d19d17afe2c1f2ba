/*
 * Mutable UTM position made of a zone, Hemisphere, easting and northing, under a coordinate type.
 * The constructors either fill in defaults or take every value, and the last one also stores a
 * warning in the inherited warningMessage field. No value is range-checked.
 */
package com.fenbeno.coord.tuples;

import com.fenbeno.coord.Hemisphere;

public class UTMCoordinates extends CoordinateTuple {

    /**
     * Stored as a byte, so callers must cast int values, for example (byte) 32, and only values
     * from -128 to 127 fit.
     */
    private byte zone;
    private Hemisphere hemisphere;
    private double easting;
    private double northing;

    /**
     * Default position: universalTransverseMercator type, zone 32, northern hemisphere, and
     * easting and northing both zero.
     */
    public UTMCoordinates() {
        super(CoordinateType.universalTransverseMercator);
        this.zone = 32;
        this.hemisphere = Hemisphere.NORTH;
        this.easting = 0;
        this.northing = 0;
    }

    /**
     * Same defaults as the no-argument constructor, but with the caller's coordinate type.
     */
    public UTMCoordinates(CoordinateType coordinateType) {
        super(coordinateType);
        this.zone = 32;
        this.hemisphere = Hemisphere.NORTH;
        this.easting = 0;
        this.northing = 0;
    }

    public UTMCoordinates(CoordinateType coordinateType, byte zone, Hemisphere hemisphere, double easting, double northing) {
        super(coordinateType);
        this.zone = zone;
        this.hemisphere = hemisphere;
        this.easting = easting;
        this.northing = northing;
    }

    /**
     * Same as the five-argument constructor, with the warning text placed before the zone.
     */
    public UTMCoordinates(CoordinateType coordinateType, String warningMessage, byte zone, Hemisphere hemisphere, double easting, double northing) {
        super(coordinateType);
        this.zone = zone;
        this.hemisphere = hemisphere;
        this.easting = easting;
        this.northing = northing;
        this.warningMessage = warningMessage;
    }

    public byte getZone() {
        return this.zone;
    }

    public void setZone(byte zone) {
        this.zone = zone;
    }

    public Hemisphere getHemisphere() {
        return this.hemisphere;
    }

    public void setHemisphere(Hemisphere hemisphere) {
        this.hemisphere = hemisphere;
    }

    public double getEasting() {
        return this.easting;
    }

    public void setEasting(double easting) {
        this.easting = easting;
    }

    public double getNorthing() {
        return this.northing;
    }

    public void setNorthing(double northing) {
        this.northing = northing;
    }

}
