/*
 * Finds the expression whose value type matches the given token's type.
 */
package com.lanlenex.ninja;

import org.jetbrains.annotations.NotNull;

public interface ExpressionLookup {

    @NotNull
    <T> Expression<T> find(@NotNull final Token<T> token);
}
