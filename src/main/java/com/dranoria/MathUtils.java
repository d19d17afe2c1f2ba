/*
 * Holds a static helper that snaps a float down to the 1-2-5 series using base-10 logarithms.
 */
package com.dranoria;

/**
 * Rounding helpers.
 */
public class MathUtils {

    private static final double[] R = new double[]{Math.log10(2f), Math.log10(5f)};

    /**
     * Rounds down to the nearest value of the 1-2-5 series (1, 2, 5, 10, 20, ...).
     */
    public static float floor(float x) {
        double l = Math.log10(x);
        final double f = Math.floor(l);
        final double r = l - f;

        final double p = Math.pow(10d, f);
        final double res;
        // Example: x=300 gives l≈2.477, f=2 and r≈0.477, which lies between log10(2)≈0.301 and
        // log10(5)≈0.699, so the result is 2*100=200.
        if (r < R[0]) {
            res = p;
        } else if (r < R[1]) {
            res = 2 * p;
        } else {
            res = 5 * p;
        }

        return (float)res;
    }

}
