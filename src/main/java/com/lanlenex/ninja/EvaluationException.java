package com.lanlenex.ninja;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class EvaluationException extends RuntimeException {
    public static final int STABILITY_FLAG = 0;

    public EvaluationException() {
    }

    public EvaluationException(@Nullable final Throwable cause) {
        super(cause);
    }
}
