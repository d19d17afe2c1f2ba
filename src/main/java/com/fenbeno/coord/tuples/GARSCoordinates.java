/*
 * Mutable holder for a GARS string and a Precision. Both stay null after the no-argument
 * constructor, which passes no coordinate type to the superclass, until their setters are called.
 */
package com.fenbeno.coord.tuples;

import com.fenbeno.coord.Precision;

public class GARSCoordinates extends CoordinateTuple {

    private String garsString;
    private Precision precision;

    public GARSCoordinates() {
    }

    public String getGarsString() {
        return this.garsString;
    }

    public void setGarsString(String garsString) {
        this.garsString = garsString;
    }

    public Precision precision() {
        return this.precision;
    }

    public void setPrecision(Precision precision) {
        this.precision = precision;
    }

}
