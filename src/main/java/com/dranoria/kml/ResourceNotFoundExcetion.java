package com.dranoria.kml;

/**
 * Exception to indicate that a requested resource cannot be obtained.
 */
public class ResourceNotFoundExcetion extends Exception {

    private static final long serialVersionUID = -7619210090241157163L;

    public ResourceNotFoundExcetion(String message) {
        super(message);
    }

    public ResourceNotFoundExcetion(String message, Exception e) {
        super(message, e);
    }
}
