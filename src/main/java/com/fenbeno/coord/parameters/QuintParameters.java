/*
 * Holds five double slots, alpha through epsilon, under a CoordinateType, built either with every
 * value at once or with the type alone and then filled through setters.
 */
package com.fenbeno.coord.parameters;

import com.fenbeno.coord.tuples.CoordinateType;

public class QuintParameters extends ProjectionParameters {
    private double alpha, beta, gamma, delta, epsilon;

    /**
     * Arguments run alpha, beta, gamma, delta, epsilon, all doubles, so their order is the only
     * guard against a swap.
     */
    public QuintParameters(CoordinateType type, double alpha, double beta, double gamma, double delta, double epsilon) {
        super(type);
        this.alpha = alpha;
        this.beta = beta;
        this.gamma = gamma;
        this.delta = delta;
        this.epsilon = epsilon;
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

    public double getGamma() {
        return gamma;
    }

    public double getBeta() {
        return beta;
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

    public void setGamma(double gamma) {
        this.gamma = gamma;
    }

    public void setBeta(double beta) {
        this.beta = beta;
    }



    /**
     * Leaves all five slots at 0.0; in either case the inherited toValue writes only the type
     * code.
     */
    public QuintParameters(CoordinateType type) {
        super(type);
    }
}
