/*
 * Unchecked GL failure that can carry the GL error codes a check drained, listing each code in hex
 * with its GLU description under the message, and lets callers test for a particular code.
 */
package com.lanlenex.gl;

import android.opengl.GLU;

public class GLException extends RuntimeException {
    private static final long serialVersionUID = -8820260855081557883L;

    private int[] errors;

    /**
     * Each code adds a line after a newline and four spaces, so message M with one code gives M
     * and then that code's described line.
     */
    private static String appendErrors(int[] errors, String message) {
        StringBuilder error = new StringBuilder(message);
        for(int i=0; i < errors.length; i++) {
            error.append("\n    ");
            error.append(describeError(errors[i]));
        }
        return error.toString();
    }

    private static String describeError(int error) {
        // A null description is replaced by Unknown error.
        String describe = GLU.gluErrorString(error);
        if(describe == null) {
            describe = "Unknown error";
        }
        return "0x"+Integer.toHexString(error)+": "+describe;
    }

    public GLException(String detailMessage) {
        super(detailMessage);
    }

    public GLException(int errors[], String detailMessage) {
        super(appendErrors(errors, detailMessage));
        this.errors = errors;
    }

    /**
     * False for exceptions built from a message alone, since errors is then null.
     */
    public boolean hasError(int error) {
        if(errors == null) {
            return false;
        }
        for(int e : errors) {
            if(e == error) {
                return true;
            }
        }
        return false;
    }
}
