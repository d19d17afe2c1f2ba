/*
 * Stores a grid reference string under a coordinate type the caller supplies. The precision can be
 * changed after construction, but the reference has no setter.
 */
package com.fenbeno.coord.tuples;

import com.fenbeno.coord.Precision;

/**
 * A grid reference with a specific precision.
 */
public class GridReference extends CoordinateTuple {

    /**
     * Defaults to tenthOfSecond until setPrecision replaces it.
     */
    private Precision precision = Precision.tenthOfSecond;
    private String reference;

    public GridReference(CoordinateType coordinateType, String reference) {
        super(coordinateType);
        this.reference = reference;
    }

    public String getReference() {
        return reference;
    }

    public Precision getPrecision() {
        return precision;
    }

    public void setPrecision(Precision precision) {
        this.precision = precision;
    }

}
