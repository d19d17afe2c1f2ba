/*
 * Unchecked exception, created either bare or wrapping a cause that may be null.
 */
package com.lanlenex.ninja;

import org.jetbrains.annotations.Nullable;

public final class EvaluationException extends RuntimeException {
    public EvaluationException() {
    }

    public EvaluationException(@Nullable final Throwable cause) {
        super(cause);
    }
}
