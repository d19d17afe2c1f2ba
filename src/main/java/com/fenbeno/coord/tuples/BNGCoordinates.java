/*
 * Wraps a BNG string under the britishNationalGrid coordinate type, and toString returns that
 * string unchanged. The constructor does not set precision, so precision() returns null until
 * setPrecision is called.
 */
package com.fenbeno.coord.tuples;

import com.fenbeno.coord.Precision;

public class BNGCoordinates extends CoordinateTuple {

    private Precision precision;
    private String bngString;

    public BNGCoordinates(String bngString) {
        super(CoordinateType.britishNationalGrid);

        this.bngString = bngString;
    }

    public Precision precision() {
        return this.precision;
    }

    public void setPrecision(Precision precision) {
        this.precision = precision;
    }

    public String bngString() {
        return this.bngString;
    }

    public void setBngString(String bngString) {
        this.bngString = bngString;
    }

    @Override
    public String toString() {
        return bngString;
    }

}
