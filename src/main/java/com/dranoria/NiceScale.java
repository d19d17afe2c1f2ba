package com.dranoria;

public class NiceScale {

    private static final double[] LOG_MANTISSA_BOUNDS = {
            Math.log10(2),
            Math.log10(5)
    };

    /**
     * Rounds a value down to 1, 2 or 5 times a power of ten.
     *
     * @param rawStep The raw step size.
     * @return A step size
     */
    public static float niceStep(float rawStep) {
        double logStep = Math.log10(rawStep);
        double exponent = Math.floor(logStep);
        double logMantissa = logStep - exponent;
        double step;
        if (logMantissa < LOG_MANTISSA_BOUNDS[0]) {
            step = 1;
        } else if (logMantissa < LOG_MANTISSA_BOUNDS[1]) {
            step = 2;
        } else {
            step = 5;
        }
        return (float) (step * Math.pow(10, exponent));
    }

}
