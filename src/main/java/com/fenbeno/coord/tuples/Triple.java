/*
 * Holds three mutable doubles with no coordinate type. Unlike the tuple classes it does not extend
 * CoordinateTuple, so it carries no name, type or JSON conversion, and each value can be reset
 * through its setter.
 */
package com.fenbeno.coord.tuples;

/**
 * A tuple with three double values.
 */
public class Triple {
    private double first;
    private double second;
    private double third;
    
    public Triple(double first, double second, double third) {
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
    public void setFirst(double first) {
        this.first = first;
    }
    public void setSecond(double second) {
        this.second = second;
    }

    public void setThird(double third) {
        this.third = third;
    }

    public double getThird() {
        return third;
    }
}
