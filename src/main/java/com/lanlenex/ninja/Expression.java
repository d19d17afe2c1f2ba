package com.lanlenex.ninja;

import org.jetbrains.annotations.NotNull;

/**
 * An Expression is also a Receiver, so it can be registered as a listener on other expressions.
 */
public interface Expression<T> extends Receiver {

    @NotNull
    T getValue();

    @NotNull
    T invoke();

    void addListener(@NotNull final Receiver listener);

    void removeListener(@NotNull final Receiver listener);

    /// Static members for `Expression`.
    final class ExpressionDefaults {

        /**
         * Static shorthand for expression.getValue().
         */
        @NotNull
        public static <T> T get(@NotNull final Expression<T> expression) {
            return expression.getValue();
        }
    }
}
