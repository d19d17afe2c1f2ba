/*
 * Holds millisecond durations of fifteen minutes and four hours, built from a one-second base.
 */
package com.dranoria.billing;

public final class BillingIntervals {
    private static final long ONE_SECOND_MS = 1000L;
    private static final long FIFTEEN_MINUTES_MS = 15 * 60 * ONE_SECOND_MS;
    private static final long FOUR_HOURS_MS = 4 * 60 * 60 * ONE_SECOND_MS;

}
