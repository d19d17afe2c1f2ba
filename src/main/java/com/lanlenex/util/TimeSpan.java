/*
 * Wraps a signed millisecond count with arithmetic, comparison and two text formats.
 * Long.MAX_VALUE marks an infinite or undefined span. plus, minus, multipliedBy and dividedBy
 * return INFINITE for an infinite operand, min ignores an infinite argument, and both formatters
 * print "-" for it. split breaks the absolute value into day, hour, minute, second and milli
 * parts, which format and toString render as text such as 1d02h or 5'07".
 */
package com.lanlenex.util;

import java.io.Serializable;
import java.util.Date;

/**
 * Represents a time interval.
 */
public class TimeSpan implements Comparable<TimeSpan>, Serializable {
    public static final TimeSpan ZERO = new TimeSpan(0L);
    public static final TimeSpan ONE_DAY = new TimeSpan(1000L * 60L * 60L * 24L);
    /**
     * Works as a sentinel by value: equals compares millis, so any span of Long.MAX_VALUE counts
     * as INFINITE.
     */
    public static final TimeSpan INFINITE = new TimeSpan(Long.MAX_VALUE);
    /**
     * A span that is not known; the same as INFINITE and shown as "-".
     */
    public static final TimeSpan UNDEFINED = INFINITE;
    private static final String INFINITY_TEXT = "-";
    private static final long serialVersionUID = 1L;
    private long milliSeconds;

    /**
     * Leaves milliSeconds at 0.
     */
    protected TimeSpan() {
        // nop
    }

    /*
     * Interval between date in milliseconds.
     */
    public static TimeSpan betweenMillis(long date1, long date2) {
        // Computes date2 minus date1, so the span is negative when date2 is earlier.
        return new TimeSpan(date2 - date1);
    }

    public static TimeSpan betweenDates(Date date1, Date date2) {
        return new TimeSpan(date2.getTime() - date1.getTime());
    }

    /**
     * Writes the last two decimal digits of value: 7 gives "07", or "7" when trimming. Trimming
     * drops the zero only for values under 10.
     */
    private static void appendTwoDigits(StringBuilder builder, long value, boolean trimLeadingZero) {
        char unitChar = (char) (value % 10L + '0');
        char tensChar = (char) ((value / 10L) % 10L + '0');

        if (trimLeadingZero) {
            if (value < 10L) {
                builder.append(unitChar);
            } else {
                builder.append(tensChar);
                builder.append(unitChar);
            }
        } else {
            builder.append(tensChar);
            builder.append(unitChar);
        }
    }

    /**
     * A finite span always beats an infinite one; a tie, or two infinite spans, returns span2.
     */
    public static TimeSpan min(TimeSpan span1, TimeSpan span2) {
        if (INFINITE.equals(span1)) {
            return span2;
        }

        if (INFINITE.equals(span2)) {
            return span1;
        }

        return span1.milliSeconds < span2.milliSeconds ? span1 : span2;
    }

    public static TimeSpan ofDays(int days) {
        return ofComponents(days, 0, 0, 0);
    }

    public static TimeSpan ofComponents(int days, int hours, int minutes, int seconds) {
        return new TimeSpan(days, hours, minutes, seconds, 0);
    }

    public final TimeSpan plus(TimeSpan timeSpan) {
        if (INFINITE.equals(this) || INFINITE.equals(timeSpan)) {
            return INFINITE;
        }
        return new TimeSpan(milliSeconds + timeSpan.milliSeconds);
    }

    /**
     * Returns DateUtil.INVALID for an infinite span or an invalid date; otherwise returns a new
     * Date shifted by this span.
     */
    public Date addTo(Date date) {
        if (isInfinite() || DateUtil.isInvalid(date)) {
            return DateUtil.INVALID;
        }
        return new Date(date.getTime() + milliSeconds);
    }

    @Override
    public int compareTo(TimeSpan other) {
        // INFINITE sorts after every finite span, because it holds the largest long.
        return milliSeconds > other.milliSeconds ? 1 :
                (milliSeconds < other.milliSeconds ? -1 : 0);
    }

    public final TimeSpan dividedBy(int times) {
        // A zero divisor yields INFINITE rather than ArithmeticException. Integer division
        // truncates, so 10 ms / 3 = 3 ms.
        if (INFINITE.equals(this) || times == 0) {
            return INFINITE;
        }
        return new TimeSpan(milliSeconds / times);
    }

    @Override
    public boolean equals(Object that) {
        return that instanceof TimeSpan && ((TimeSpan) that).milliSeconds == milliSeconds;
    }

    public Components split() {
        Components components = new Components();

        // Works on the absolute value, so every part is non-negative and the callers add the sign.
        // For example, 90061001 ms gives 1 day, 1 h, 1 min, 1 s and 1 ms.
        long ms = Math.abs(milliSeconds);
        components.millis = (int) (ms % 1000L);
        ms -= components.millis;
        ms /= 1000L;
        components.seconds = (int) ms % 60;
        ms -= components.seconds;
        ms /= 60L;
        components.minutes = (int) ms % 60;
        ms -= components.minutes;
        ms /= 60L;
        components.hours = (int) ms % 24;
        ms -= components.hours;
        ms /= 24;
        components.days = (int) ms;

        return components;
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits of the millis, matching equals, which compares millis
        // only.
        return (int) (milliSeconds ^ (milliSeconds >>> 32));
    }

    public final long getMilliSeconds() {
        return milliSeconds;
    }

    public boolean isUndefined() {
        return isInfinite();
    }

    public boolean isInfinite() {
        return milliSeconds == Long.MAX_VALUE;
    }

    public final TimeSpan multipliedBy(int times) {
        if (INFINITE.equals(this)) {
            return INFINITE;
        }
        return new TimeSpan(milliSeconds * times);
    }

    public final TimeSpan minus(TimeSpan timeSpan) {
        if (INFINITE.equals(this) || INFINITE.equals(timeSpan)) {
            return INFINITE;
        }
        return new TimeSpan(milliSeconds - timeSpan.milliSeconds);
    }

    /**
     * Compact form: once days is non-zero only days and hours appear, minutes appear only under a
     * day, and seconds only when days and hours are both zero. For example, 3725000 ms gives
     * 1h02'.
     */
    public String format() {
        if (equals(INFINITE)) {
            return INFINITY_TEXT;
        }

        Components c = split();
        StringBuilder sb = new StringBuilder();
        boolean neg = milliSeconds < 0;
        if (neg) {
            sb.append("-");
        }
        if (c.days > 0) {
            sb.append(c.days);
            sb.append('d');
        }
        // The (neg ? 1 : 0) tests check whether anything beyond the minus sign has been written;
        // the first field printed drops its leading zero.
        if (sb.length() > (neg ? 1 : 0) || c.hours > 0) {
            appendTwoDigits(sb, c.hours, sb.length() == (neg ? 1 : 0));
            sb.append('h');
        }
        if (c.days == 0) {
            if (sb.length() > (neg ? 1 : 0) || c.minutes > 0) {
                appendTwoDigits(sb, c.minutes, sb.length() == (neg ? 1 : 0));
                sb.append('\'');
            }
            if (c.hours == 0) {
                appendTwoDigits(sb, c.seconds, sb.length() == (neg ? 1 : 0));
                sb.append('"');
            }
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        if (equals(INFINITE)) {
            return INFINITY_TEXT;
        }

        Components c = split();
        StringBuilder sb = new StringBuilder();
        boolean neg = milliSeconds < 0;
        if (neg) {
            sb.append("-");
        }
        if (c.days > 0) {
            sb.append(c.days);
            sb.append('d');
        }
        if (sb.length() > (neg ? 1 : 0) || c.hours > 0) {
            appendTwoDigits(sb, c.hours, sb.length() == (neg ? 1 : 0));
            sb.append('h');
        }
        if (sb.length() > (neg ? 1 : 0) || c.minutes > 0) {
            appendTwoDigits(sb, c.minutes, sb.length() == (neg ? 1 : 0));
            sb.append('\'');
        }
        appendTwoDigits(sb, c.seconds, sb.length() == (neg ? 1 : 0));
        sb.append('"');

        return sb.toString();
    }

    /**
     * Filled in by split; the fields are public and can be changed.
     */
    public static class Components {
        public int millis = 0, seconds = 0, minutes = 0, hours = 0, days = 0;
    }

    public TimeSpan(TimeSpan timeSpan) {
        this.milliSeconds = timeSpan.milliSeconds;
    }

    /*
     * Sets given number of milliseconds.
     */
    public TimeSpan(long milliSeconds) {

        this.milliSeconds = milliSeconds;
    }

    /**
     * The parts are simply summed and may go beyond their usual ranges: (1, 2, 0, 0, 0) gives (24
     * + 2) * 3600000 = 93600000 ms, and 90 minutes gives 5400000.
     */
    public TimeSpan(int days, int hours, int minutes, int seconds, int millisecond) {

        // Computed in long, so totals past Integer.MAX_VALUE ms (about 24.8 days) do not wrap.
        this.milliSeconds = millisecond + (seconds + (minutes + (hours + days * 24L) * 60L) * 60L) * 1000L;
    }
}
