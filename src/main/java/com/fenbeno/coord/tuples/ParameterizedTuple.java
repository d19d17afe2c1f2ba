/*
 * Holds three immutable doubles whose meaning depends on the coordinate type passed to the
 * constructor. The fields are final and only read back through getters, so changing a value means
 * building a new instance.
 */
package com.fenbeno.coord.tuples;

/**
 * A three dimensional tuple with a parameterized coordinate type.
 */
public class ParameterizedTuple extends CoordinateTuple {

    private final double first;
    private final double second;
    private final double third;

    public ParameterizedTuple(CoordinateType coordinateType, double first, double second, double third) {
        super(coordinateType);
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public double getFirst() {
        return first;
    }

    public double getSecond() {
        return second;
    }

    public double getThird() {
        return third;
    }
}
