/*
 * Gathers validation messages so several failures can be reported in one
 * CoordinateConversionException; throwIfAny throws with them joined by newlines and does nothing
 * if none were appended.
 */
package com.fenbeno.coord;

public class ErrorCollector {
    private StringBuilder messages;

    public ErrorCollector() {
    }

    public void append(String m) {
        // A null builder marks that nothing has been recorded, so even an empty message makes
        // throwIfAny throw.
        if (messages == null) {
            messages = new StringBuilder();
        } else {
            messages.append("\n");
        }
        messages.append(m);
    }

    public void appendFormatted(String format, Object... args) {
        if (messages == null) {
            messages = new StringBuilder();
        } else {
            messages.append("\n");
        }
        messages.append(String.format(format, args));
    }

    public void throwIfAny() {
        if (messages != null) {
            throw new CoordinateConversionException(messages.toString());
        }
    }
}
