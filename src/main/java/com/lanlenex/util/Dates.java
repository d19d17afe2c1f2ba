/*
 * Static helpers that build and take apart Date values in UTC, not the device's zone. The builders
 * use a new Calendar on each call. The field getters and startOfDay share two static calendars and
 * lock on one of them, so calls from several threads cannot mix up each other's fields. Months
 * follow Calendar and count from zero.
 */
package com.lanlenex.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class Dates {

    /**
     * 86,400,000: 24 hours of 60 minutes of 60 seconds of 1000 ms.
     */
    public static final long MILLISECONDS_PER_DAY = 24L * 60L * 60L * 1000L;

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    private static final Calendar calendar = Calendar.getInstance(UTC);
    private static final Calendar dayCalendar = Calendar.getInstance(UTC);

    private Dates() {
    }

    public static Date date(final int year, final int month, final int dayOfMonth) {
        return dateTime(year, month, dayOfMonth, 0, 0, 0);
    }

    public static Date dateTime(final int year,
                                final int month,
                                final int dayOfMonth,
                                final int hour,
                                final int minute,
                                final int second) {
        // A local calendar here needs no lock, at the cost of one allocation per call.
        final Calendar dateCalendar = Calendar.getInstance(UTC);
        dateCalendar.set(year, month, dayOfMonth, hour, minute, second);
        // The six-field set keeps the milliseconds of the current time, so they are cleared here;
        // date(y, m, d) thus lands exactly on midnight UTC.
        dateCalendar.set(Calendar.MILLISECOND, 0);
        return dateCalendar.getTime();
    }

    public static Date startOfDay(final Date date) {
        synchronized (calendar) {
            calendar.setTime(date);
            // dayCalendar is only touched while the calendar lock is held, so it needs no lock of
            // its own.
            dayCalendar.set(calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH),
                            0,
                            0,
                            0);
            dayCalendar.set(Calendar.MILLISECOND, 0);
            return dayCalendar.getTime();
        }
    }

    public static int getDayOfMonth(final Date date) {
        synchronized (calendar) {
            calendar.setTime(date);
            return calendar.get(Calendar.DAY_OF_MONTH);
        }
    }

    public static int getHour(final Date date) {
        synchronized (calendar) {
            calendar.setTime(date);
            return calendar.get(Calendar.HOUR_OF_DAY);
        }
    }

    public static int getMinute(final Date date) {
        synchronized (calendar) {
            calendar.setTime(date);
            return calendar.get(Calendar.MINUTE);
        }
    }

    public static int getMonth(final Date date) {
        synchronized (calendar) {
            calendar.setTime(date);
            return calendar.get(Calendar.MONTH);
        }
    }

    public static int getYear(final Date date) {
        synchronized (calendar) {
            calendar.setTime(date);
            return calendar.get(Calendar.YEAR);
        }
    }
}
