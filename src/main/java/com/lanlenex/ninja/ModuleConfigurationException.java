/*
 * Unchecked exception that carries another throwable as its cause, needing no throws clause.
 */
package com.lanlenex.ninja;

public class ModuleConfigurationException extends RuntimeException {

    private static final long serialVersionUID = 7665773167388343078L;

    public ModuleConfigurationException(Throwable cause) {
        super(cause);
    }

}
