package com.fenbeno.coord;

/**
 * A coordinate could not be converted; the message says why.
 */
public class CoordinateConversionException extends RuntimeException {

    public CoordinateConversionException(String message) {
        super(message);
    }
}
