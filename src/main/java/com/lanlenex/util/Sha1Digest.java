package com.lanlenex.util;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class Sha1Digest extends Hasher {
    public static final int STABILITY_FLAG = 0;

    public Sha1Digest() {
        // Hasher is given the standard SHA-1 algorithm name.
        super("SHA-1");
    }
}
