/*
 * Unchecked exception that carries only a message for a failed compile.
 */
package com.lanlenex.gl;

public class CompileFailedException extends RuntimeException {

    private static final long serialVersionUID = -5433728609778602844L;

    public CompileFailedException(String message) {
        super(message);
    }
}
