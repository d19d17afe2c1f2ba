package com.dranoria.util;

/**
 * Thrown when a text is not a geo URI.
 */
public class GeoUriFormatException extends Exception {

    public GeoUriFormatException(String message) {
        super(message);
    }
}
