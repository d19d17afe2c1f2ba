package com.lanlenex.util;

import android.util.Patterns;

/**
 * String helpers for user input.
 */
public final class StringUtils {

    /**
     * Separates the fields of a stored text record.
     */
    public static final String SEPARATOR = "\n";

    private StringUtils() {
    }

    /**
     * True when the text has the form of an e-mail address.
     */
    public static boolean isValidEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
