/*
 * Mutable UPS position made of a Hemisphere plus easting and northing, under a chosen coordinate
 * type. The constructors either fill in defaults, take all three values, or also set the inherited
 * warningMessage. Setters change any field afterwards without checks.
 */
package com.fenbeno.coord.tuples;

import com.fenbeno.coord.Hemisphere;

public class UPSCoordinates extends CoordinateTuple {

    private Hemisphere hemisphere;
    private double easting;
    private double northing;

    /**
     * Defaults to the northern hemisphere with easting and northing both zero.
     */
    public UPSCoordinates(CoordinateType coordinateType) {
        super(coordinateType);
        this.hemisphere = Hemisphere.NORTH;
        this.easting = 0;
        this.northing = 0;
    }

    public UPSCoordinates(CoordinateType coordinateType, Hemisphere hemisphere, double easting, double northing) {
        super(coordinateType);
        this.hemisphere = hemisphere;
        this.easting = easting;
        this.northing = northing;
    }

    /**
     * Same as the four-argument constructor, but also stores a warning text in the inherited
     * warningMessage field.
     */
    public UPSCoordinates(CoordinateType coordinateType, String warningMessage, Hemisphere hemisphere, double easting, double northing) {
        super(coordinateType);
        this.hemisphere = hemisphere;
        this.easting = easting;
        this.northing = northing;
        this.warningMessage = warningMessage;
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
