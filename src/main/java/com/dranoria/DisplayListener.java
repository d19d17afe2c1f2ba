package com.dranoria;

/**
 * Receiver for values and texts to present. Text arguments must be non-null; showMessage also
 * takes a toast flag.
 */
public interface DisplayListener {

    /**
     * Displays a value.
     *
     * @param value A value to display.
     */
    void showValue(double value);

    /**
     * Displays a text.
     *
     * @param text A text to display.
     */
    void showText(@org.jetbrains.annotations.NotNull CharSequence text);

    /**
     * Displays a text message.
     *
     * @param message A message to display.
     */
    void showMessage(@org.jetbrains.annotations.NotNull CharSequence message, boolean toast);
}
