/*
 * Holds three double slots, alpha, beta and gamma, under a CoordinateType given at construction;
 * each starts at 0.0, and only the type code is serialized through the inherited toValue.
 */
package com.fenbeno.coord.parameters;

import com.fenbeno.coord.tuples.CoordinateType;

public class TripleParameters extends ProjectionParameters {
    private double alpha, beta, gamma;

    public TripleParameters(CoordinateType type) {
        super(type);
    }

    public double getAlpha() {
        return alpha;
    }

    public double getBeta() {
        return beta;
    }

    public double getGamma() {
        return gamma;
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }

    public void setBeta(double beta) {
        this.beta = beta;
    }

    public void setGamma(double gamma) {
        this.gamma = gamma;
    }
}
