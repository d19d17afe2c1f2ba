/*
 * Short-named and long-named static methods that forward each message to the matching GpsLog
 * method and pass back its int result; the Throwable overloads of e and error send the trace
 * along.
 */
package com.lanlenex.util;

/**
 * Short names for the {@link GpsLog} calls.
 */
public final class Logger {

    private Logger() {
    }

    public static int d(String msg) {
        return GpsLog.debug(msg);
    }

    public static int v(String msg) {
        return GpsLog.verbose(msg);
    }

    public static int i(String msg) {
        return GpsLog.info(msg);
    }

    public static int w(String msg) {
        return GpsLog.warn(msg);
    }

    public static int e(String msg) {
        return GpsLog.error(msg);
    }

    public static int e(String msg, Throwable tr) {
        return GpsLog.errorWithTrace(msg, tr);
    }

    public static int debug(String msg) {
        return GpsLog.debug(msg);
    }

    public static int info(String msg) {
        return GpsLog.info(msg);
    }

    public static int warn(String msg) {
        return GpsLog.warn(msg);
    }

    public static int warn(String msg, Throwable tr) {
        // Only the throwable's toString is appended to the text, so no stack trace reaches the
        // log.
        return GpsLog.warn(msg + ": " + tr);
    }

    public static int error(String msg) {
        return GpsLog.error(msg);
    }

    public static int error(String msg, Throwable tr) {
        return GpsLog.errorWithTrace(msg, tr);
    }

    /**
     * Logs a throwable with its cause chain.
     */
    public static int log(Throwable tr) {
        // String.valueOf turns a null message into the text "null" instead of passing null on.
        return GpsLog.errorWithTrace(String.valueOf(tr.getMessage()), tr);
    }
}
