/*
 * Unchecked error for unit pairs that cannot convert; the message names both units.
 */
package com.dranoria.format;

public class IllegalConversionException extends RuntimeException {

    private static final long serialVersionUID = -8884611609483591178L;

    IllegalConversionException(MeasureUnit from, MeasureUnit to) {
        super("Failed to convert from " + from + " to " + to);
    }

}
