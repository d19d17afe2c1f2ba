/*
 * Holds five double slots, alpha through epsilon, under a CoordinateType chosen at construction;
 * QuintParameters has the same five slots plus a constructor that takes them all at once.
 */
package com.fenbeno.coord.parameters;

import com.fenbeno.coord.tuples.CoordinateType;

public class PentaParameters extends ProjectionParameters {
    private double alpha, beta, gamma, delta, epsilon;

    /**
     * Every slot starts at 0.0, and toValue is inherited, so JSON output carries only the type
     * code.
     */
    public PentaParameters(CoordinateType type) {
        super(type);
    }

    public double getAlpha() {
        return alpha;
    }

    public double getDelta() {
        return delta;
    }

    public double getEpsilon() {
        return epsilon;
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

    public void setDelta(double delta) {
        this.delta = delta;
    }

    public void setEpsilon(double epsilon) {
        this.epsilon = epsilon;
    }

    public void setBeta(double beta) {
        this.beta = beta;
    }

    public void setGamma(double gamma) {
        this.gamma = gamma;
    }
}
