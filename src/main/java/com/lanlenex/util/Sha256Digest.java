package com.lanlenex.util;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class Sha256Digest extends Hasher {
    public static final int STABILITY_FLAG = 0;

    public Sha256Digest() {
        // Hasher is given the standard SHA-256 algorithm name.
        super("SHA-256");
    }
}
