/*
 * Mutable holder for a GEOREF string and a Precision. Both stay null after the no-argument
 * constructor, which passes no coordinate type to the superclass, until their setters are called.
 */
package com.fenbeno.coord.tuples;

import com.fenbeno.coord.Precision;

public class GEOREFCoordinates extends CoordinateTuple {

    private String georefString;
    private Precision precision;

    public GEOREFCoordinates() {
    }

    public String getGeorefString() {
        return this.georefString;
    }

    public void setGeorefString(String georefString) {
        this.georefString = georefString;
    }

    public Precision getPrecision() {
        return this.precision;
    }

    public void setPrecision(Precision precision) {
        this.precision = precision;
    }

}
