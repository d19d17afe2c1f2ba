/*
 * Holds three mutable doubles, circularError90, linearError90 and sphericalError90, all set
 * together by the constructor and changed one at a time by setters. Nothing is checked or
 * converted, so any double, including NaN or a negative value, is stored and returned exactly as
 * given.
 */
package com.fenbeno.coord.tuples;

public class Accuracy {

    private double circularError90;
    private double linearError90;
    private double sphericalError90;

    public Accuracy(double circularError90, double linearError90, double sphericalError90) {
        this.circularError90 = circularError90;
        this.linearError90 = linearError90;
        this.sphericalError90 = sphericalError90;
    }

    public double circularError90() {
        return this.circularError90;
    }

    public void setCircularError90(double circularError90) {
        this.circularError90 = circularError90;
    }

    public double linearError90() {
        return this.linearError90;
    }

    public void setLinearError90(double linearError90) {
        this.linearError90 = linearError90;
    }

    public double sphericalError90() {
        return this.sphericalError90;
    }

    public void setSphericalError90(double sphericalError90) {
        this.sphericalError90 = sphericalError90;
    }
}
