/*
 * Holds four plain double slots, alpha to delta, under a CoordinateType given at construction;
 * each slot stays 0.0 until its setter is called.
 */
package com.fenbeno.coord.parameters;

import com.fenbeno.coord.tuples.CoordinateType;

/**
 * Adds no JSON handling of its own, so the inherited toValue writes only the "type" key.
 */
public class ExtendedQuadParameters extends ProjectionParameters {
    private double alpha, beta, gamma, delta;

    public ExtendedQuadParameters(CoordinateType type) {
        super(type);
    }

    public double getAlpha() {
        return alpha;
    }

    public double getGamma() {
        return gamma;
    }

    public double getDelta() {
        return delta;
    }

    public double getBeta() {
        return beta;
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }

    public void setGamma(double gamma) {
        this.gamma = gamma;
    }

    public void setDelta(double delta) {
        this.delta = delta;
    }

    public void setBeta(double beta) {
        this.beta = beta;
    }
}
