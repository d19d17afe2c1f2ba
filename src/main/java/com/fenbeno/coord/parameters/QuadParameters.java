/*
 * Holds four double slots, alpha through delta, under a caller-chosen CoordinateType; its fields
 * and accessors match ExtendedQuadParameters and ShiftedQuadParameters, yet it is a separate type.
 */
package com.fenbeno.coord.parameters;

import com.fenbeno.coord.tuples.CoordinateType;

public class QuadParameters extends ProjectionParameters {
    private double alpha, beta, gamma, delta;

    /**
     * The only constructor takes just the type, so every slot starts at 0.0 until set.
     */
    public QuadParameters(CoordinateType type) {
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
