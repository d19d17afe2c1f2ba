package com.dranoria.io;

import androidx.annotation.Nullable;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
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
