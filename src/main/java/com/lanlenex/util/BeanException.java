/*
 * Unchecked exception raised with either a plain message or a wrapped cause.
 */
package com.lanlenex.util;

public class BeanException extends RuntimeException {

    private static final long serialVersionUID = -374654259639408191L;

    public BeanException(String message) {
        super(message);
    }

    public BeanException(Throwable cause) {
        super(cause);
    }

}
