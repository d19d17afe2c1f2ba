package com.lanlenex.util;

/**
 * An invalid preference bundle.
 */
public class InvalidPreferenceBundleException extends RuntimeException {
    private static final long serialVersionUID = 3546517738455442762L;


    /**
     * The constructors are package-private, so only com.lanlenex.util can throw this unchecked
     * exception.
     */
    InvalidPreferenceBundleException(String s) {
        super(s);
    }

    InvalidPreferenceBundleException(String s, Exception e) {
        super(s, e);
    }
}
