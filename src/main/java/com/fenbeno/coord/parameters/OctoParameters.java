/*
 * Holds eight double slots, alpha through theta, under a CoordinateType set by the constructor;
 * all start at 0.0 and are filled one by one through setters.
 */
package com.fenbeno.coord.parameters;

import com.fenbeno.coord.tuples.CoordinateType;

/**
 * The inherited toValue writes only the type code, so none of the eight values is part of the JSON
 * form.
 */
public class OctoParameters extends ProjectionParameters {
    private double alpha, beta, gamma, delta, epsilon, zeta, eta, theta;

    /**
     * Takes no values; a caller sets each needed slot after construction, and any slot left unset
     * reads as 0.0.
     */
    public OctoParameters(CoordinateType type) {
        super(type);
    }


    public double getZeta() {
        return zeta;
    }

    public double getEta() {
        return eta;
    }

    public double getGamma() {
        return gamma;
    }

    public double getEpsilon() {
        return epsilon;
    }

    public double getBeta() {
        return beta;
    }

    public double getDelta() {
        return delta;
    }

    public double getAlpha() {
        return alpha;
    }

    public double getTheta() {
        return theta;
    }

    public void setZeta(double zeta) {
        this.zeta = zeta;
    }

    public void setEta(double eta) {
        this.eta = eta;
    }

    public void setGamma(double gamma) {
        this.gamma = gamma;
    }

    public void setEpsilon(double epsilon) {
        this.epsilon = epsilon;
    }

    public void setBeta(double beta) {
        this.beta = beta;
    }

    public void setDelta(double delta) {
        this.delta = delta;
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }

    public void setTheta(double theta) {
        this.theta = theta;
    }
}
