/*
 * Holds a zone number, hemisphere, easting and northing as mutable fields under a coordinate type
 * the caller supplies. toText renders them in a compact text form.
 */
package com.fenbeno.coord.tuples;

import com.fenbeno.coord.Hemisphere;

public class ZonedGridCoordinate extends CoordinateTuple {

    /**
     * Kept as a byte, so it holds values from -128 to 127, and setZone does no range check.
     */
    private byte zone;
    private Hemisphere hemisphere;
    private double easting;
    private double northing;

    public ZonedGridCoordinate(CoordinateType coordinateType, byte zone, Hemisphere hemisphere, double easting, double northing) {
        super(coordinateType);
        this.zone = zone;
        this.hemisphere = hemisphere;
        this.easting = easting;
        this.northing = northing;
    }

    public double getEasting() {
        return easting;
    }

    public Hemisphere getHemisphere() {
        return hemisphere;
    }

    public double getNorthing() {
        return northing;
    }

    public byte getZone() {
        return zone;
    }

    public void setEasting(double easting) {
        this.easting = easting;
    }

    public void setHemisphere(Hemisphere hemisphere) {
        this.hemisphere = hemisphere;
    }

    public void setNorthing(double northing) {
        this.northing = northing;
    }

    public void setZone(byte zone) {
        this.zone = zone;
    }


    /**
     * Zone, hemisphere letter, easting and northing in whole metres, e.g. "32N 691000 5335000".
     */
    public String toText() {
        // Any hemisphere other than SOUTH, null included, prints as N. The casts to long drop
        // fractions toward zero, so zone 32, NORTH, easting 691000.7 and northing 5335000.2 give
        // "32N 691000 5335000".
        return String.valueOf(zone) + (hemisphere == Hemisphere.SOUTH ? 'S' : 'N') + ' '
                + (long) easting + ' ' + (long) northing;
    }
}
