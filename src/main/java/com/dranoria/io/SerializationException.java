package com.dranoria.io;

import I3.l_2;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class SerializationException extends RuntimeException {

    public static final int STABLE_VERSION = 0;

    public SerializationException() {}

    public SerializationException(@l_2 String s) {
        super(s);
    }

    public SerializationException(@l_2 Throwable t) {
        super(t);
    }
}
