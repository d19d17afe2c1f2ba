/*
 * Holds an easting/northing pair tagged with a hemisphere, under a coordinate type the caller
 * supplies. Every field can be replaced through its setter after construction, and nothing checks
 * that the values agree with the hemisphere or with each other.
 */
package com.fenbeno.coord.tuples;

import com.fenbeno.coord.Hemisphere;

public class HemisphereGridCoordinate extends CoordinateTuple {

    /**
     * May be null, since neither the constructor nor setHemisphere rejects it.
     */
    private Hemisphere hemisphere;
    private double easting;
    private double northing;

    public HemisphereGridCoordinate(CoordinateType coordinateType, Hemisphere hemisphere, double easting, double northing) {
        super(coordinateType);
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

    public void setEasting(double easting) {
        this.easting = easting;
    }

    public void setHemisphere(Hemisphere hemisphere) {
        this.hemisphere = hemisphere;
    }

    public void setNorthing(double northing) {
        this.northing = northing;
    }

}
