package com.lanlenex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers: the invalid date, day boundaries and ISO 8601 text.
 */
public final class DateUtil {

    public static final long MILLIS_PER_DAY = Dates.MILLISECONDS_PER_DAY;

    /**
     * Stands for a date that is not known; test with {@link #isInvalid(Date)}.
     */
    public static final Date INVALID = new Date(Long.MIN_VALUE);

    private DateUtil() {
    }

    public static boolean isInvalid(Date date) {
        return date == null || date.getTime() == Long.MIN_VALUE;
    }

    public static boolean isUndefined(Date date) {
        return isInvalid(date);
    }

    public static boolean isUnset(Date date) {
        return isInvalid(date) || date.getTime() == 0L;
    }

    /**
     * Midnight UTC of the date's day, so dates of the same day compare equal.
     */
    public static Date normalize(Date date) {
        return Dates.startOfDay(date);
    }

    public static Date startOfDay(Date date) {
        return Dates.startOfDay(date);
    }

    public static Date startOfDay(long millis) {
        return Dates.startOfDay(new Date(millis));
    }

    /**
     * Noon UTC of the date's day.
     */
    public static Date normalizeDate(Date date) {
        return new Date(Dates.startOfDay(date).getTime() + MILLIS_PER_DAY / 2);
    }

    public static boolean isSameDay(long millis1, long millis2) {
        return startOfDay(millis1).equals(startOfDay(millis2));
    }

    /**
     * Reads an ISO 8601 date.
     */
    public static Date parse(String text) throws ParseException {
        return Iso8601Parser.parse(text).toDate();
    }

    /**
     * ISO 8601 text of the time in UTC, e.g. 2010-08-08T10:30:00Z.
     */
    public static String formatIso8601(long millis) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    public static String format(long millis) {
        return formatIso8601(millis);
    }
}
