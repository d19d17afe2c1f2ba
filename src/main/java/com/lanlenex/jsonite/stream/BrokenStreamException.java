package com.lanlenex.jsonite.stream;

/**
 * A token stream cannot be continued, for example because its source failed.
 */
public class BrokenStreamException extends Exception {
    private static final long serialVersionUID = 1L;

    public BrokenStreamException(String message) {
        super(message);
    }

    public BrokenStreamException(String message, Throwable cause) {
        super(message, cause);
    }
}
