package com.lanlenex.bind;

/**
 * A latch class or a latched member cannot be used for binding.
 */
public class InvalidLatchException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InvalidLatchException(String message) {
        super(message);
    }

    public InvalidLatchException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidLatchException(Throwable cause) {
        super(cause);
    }
}
