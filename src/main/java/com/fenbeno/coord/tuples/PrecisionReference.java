/*
 * Adds only a mutable precision to CoordinateTuple. The implicit constructor calls the no-argument
 * base constructor, so the type stays null until setType is called.
 */
package com.fenbeno.coord.tuples;

import com.fenbeno.coord.Precision;

/**
 * {@link CoordinateTuple} with a precision level.
 */
public class PrecisionReference extends CoordinateTuple {

    private Precision precision;

    public Precision getPrecision() {
        return precision;
    }

    public void setPrecision(Precision precision) {
        this.precision = precision;
    }

}
