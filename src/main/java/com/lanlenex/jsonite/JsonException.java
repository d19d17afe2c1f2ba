package com.lanlenex.jsonite;

/**
 * Base of the JSON errors: malformed text, or a value of an unexpected type.
 */
public class JsonException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public JsonException(String message) {
        super(message);
    }

    public JsonException(String message, Throwable cause) {
        super(message, cause);
    }
}
