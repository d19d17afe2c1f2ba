/*
 * Unchecked exception that carries a message or wraps a cause, so I/O and serializer failures can
 * be rethrown without declaring them.
 */
package com.dranoria.io;

import androidx.annotation.Nullable;

public final class SerializationException extends RuntimeException {

    public static final int STABLE_VERSION = 0;

    public SerializationException() {}

    public SerializationException(@Nullable String s) {
        super(s);
    }

    public SerializationException(@Nullable Throwable t) {
        super(t);
    }
}
