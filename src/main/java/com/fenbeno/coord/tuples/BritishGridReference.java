/*
 * Holds a British National Grid reference as mutable text plus an optional precision. The
 * constructor fixes the type to britishNationalGrid, and toString and toText both return the
 * stored reference unchanged.
 */
package com.fenbeno.coord.tuples;

import com.fenbeno.coord.Precision;

/**
 * British Grid coordinate implementation.
 */
public class BritishGridReference extends CoordinateTuple {
    /**
     * Stays null until setPrecision is called, because the constructor never sets it.
     */
    private Precision precision;
    private String reference;

    public BritishGridReference(String reference) {
        super(CoordinateType.britishNationalGrid);
        this.reference = reference;
    }

    public String getReference() {
        return reference;
    }

    public Precision getPrecision() {
        return precision;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setPrecision(Precision precision) {
        this.precision = precision;
    }

    @Override
    public String toString() {
        return reference;
    }

    /**
     * The reference as text, the same as toString.
     */
    public String toText() {
        return reference;
    }
}
