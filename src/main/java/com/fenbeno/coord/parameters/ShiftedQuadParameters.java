/*
 * Holds four double slots, alpha through delta, under a CoordinateType; construction either
 * supplies all four at once or only the type, leaving each slot at 0.0.
 */
package com.fenbeno.coord.parameters;

import com.fenbeno.coord.tuples.CoordinateType;

public class ShiftedQuadParameters extends ProjectionParameters {
    private double alpha, beta, gamma, delta;

    /**
     * Values are stored in argument order alpha, beta, gamma, delta; the accessors below are
     * declared in a different order, which does not affect storage.
     */
    public ShiftedQuadParameters(CoordinateType type, double alpha, double beta, double gamma, double delta) {
        super(type);
        this.alpha = alpha;
        this.beta = beta;
        this.gamma = gamma;
        this.delta = delta;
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


    public ShiftedQuadParameters(CoordinateType type) {
        super(type);
    }
}
