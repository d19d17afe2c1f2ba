package com.lanlenex.ninja;

import org.jetbrains.annotations.NotNull;

/**
 * An Expression is also a Receiver, so it can be registered as a listener on other expressions.
 */
public interface Expression<T> extends Receiver, ValueHolder<T> {

    /**
     * Same as getValue(); lets Kotlin callers write {@code expression()}.
     */
    @NotNull
    default T invoke() {
        return getValue();
    }

    /**
     * Same as getValue().
     */
    @NotNull
    default T evaluate() {
        return getValue();
    }

    void addReceiver(@NotNull final Receiver receiver);

    void removeReceiver(@NotNull final Receiver receiver);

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
