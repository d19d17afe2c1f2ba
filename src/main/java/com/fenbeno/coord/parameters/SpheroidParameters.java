/*
 * Carries four doubles named for ellipsoid measures, semi-major axis, inverse flattening,
 * semi-minor axis and eccentricity, under a CoordinateType; each is stored on its own and none is
 * derived from the others.
 */
package com.fenbeno.coord.parameters;

import com.fenbeno.coord.tuples.CoordinateType;

public class SpheroidParameters extends ProjectionParameters {
    /**
     * The fields are public, so callers can assign them directly as well as through the setters;
     * either way nothing keeps the four in step, e.g. setting semiMajorAxis leaves semiMinorAxis
     * unchanged.
     */
    public double semiMajorAxis;
    public double inverseFlattening;
    public double semiMinorAxis;
    public double eccentricity;

    public SpheroidParameters(CoordinateType type) {
        super(type);
    }

    public double getSemiMinorAxis() {
        return semiMinorAxis;
    }

    public double getInverseFlattening() {
        return inverseFlattening;
    }

    public double getSemiMajorAxis() {
        return semiMajorAxis;
    }

    public double getEccentricity() {
        return eccentricity;
    }

    public void setSemiMinorAxis(double semiMinorAxis) {
        this.semiMinorAxis = semiMinorAxis;
    }

    public void setInverseFlattening(double inverseFlattening) {
        this.inverseFlattening = inverseFlattening;
    }

    public void setSemiMajorAxis(double semiMajorAxis) {
        this.semiMajorAxis = semiMajorAxis;
    }

    public void setEccentricity(double eccentricity) {
        this.eccentricity = eccentricity;
    }
}
