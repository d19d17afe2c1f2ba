package com.lanlenex.util;

/**
 * Helpers for exceptions.
 */
public final class ExceptionUtil {

    private ExceptionUtil() {
    }

    /**
     * The first message along the chain of causes; the class name when none has one.
     */
    public static String getMessage(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            final String message = t.getLocalizedMessage();
            if (message != null && message.length() > 0) {
                return message;
            }
        }
        return e.getClass().getSimpleName();
    }
}
