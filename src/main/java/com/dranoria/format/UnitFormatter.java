/*
 * Renders temperatures, speeds, bearings, times, dates, distances and positions into a Formattable
 * as a value string plus a unit label. The temperature unit, angular unit and bearing mode are
 * read from the runtime once in the constructor, while declination is read on every magnetic
 * bearing adjustment. Numeric quantities go through getDisplayUnit, whose Unit converts from the
 * channel's data unit. Latitude, longitude and position calls are forwarded to the supplied
 * PositionFormatter.
 */
package com.dranoria.format;

import android.content.Context;
import android.location.Location;

import com.lanlenex.util.AngleFormat;
import com.lanlenex.util.Dates;
import com.lanlenex.util.TimeSpan;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formatting routines that render values in the configured display units.
 */
public abstract class UnitFormatter implements PositionFormatter {
    /**
     * A circle has 6400 mils, and 6400 / 360 ≈ 17.78, so a bearing of 90° becomes 1600 mil.
     */
    private final float MILS_PER_DEGREE = 17.777779f;

    private final Context context;
    /**
     * SimpleDateFormat instances are not thread-safe, and these are shared by every call, so calls
     * on one formatter must not overlap across threads.
     */
    private final DateFormat shortTimeFormat;
    private final DateFormat longTimeFormat;
    private final DateFormat utcTimeFormat;
    private final DateFormat longDateFormat;
    private final DateFormat shortDateFormat;
    private final DateFormat ampmFormat;
    private final PositionFormatter positionFormatter;

    // Settings read once at construction
    private final String temperatureUnit;
    private final String angularUnit;
    private boolean trueBearing;

    public UnitFormatter(Context context, PositionFormatter positionFormatter) {
        this.context = context;
        this.shortTimeFormat = createShortTimeFormat(context);
        this.longTimeFormat = createLongTimeFormat(context);
        // Built with the same pattern as longTimeFormat; the time zone set on the next line
        // applies only to this instance, so longTimeFormat keeps the default zone.
        this.utcTimeFormat = createLongTimeFormat(context);
        this.utcTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // These patterns use Locale.US whatever the device locale is.
        this.longDateFormat = new SimpleDateFormat("dd/MM/yy", Locale.US);
        this.shortDateFormat = new SimpleDateFormat("dd/MM", Locale.US);
        this.ampmFormat = new SimpleDateFormat("a", Locale.US);
        this.positionFormatter = positionFormatter;

        // Later changes to these settings are not seen; only declination is read again, in
        // adjustBearing.
        com.lanlenex.ninja.Runtime rt = com.lanlenex.ninja.Runtime.getRuntime();
        this.temperatureUnit = (String) rt.find("temperatureUnit").evaluate();
        this.angularUnit = (String) rt.find("angularUnit").evaluate();
        // Any value other than the string "true" means bearings are treated as magnetic.
        this.trueBearing = "true".equals(rt.find("bearing").evaluate());
    }

    public float adjustBearing(float angle) {
        if (!trueBearing) {
            // The cast requires the runtime to yield a Float. A bearing of 10° with a declination
            // of 3 gives 7°.
            float declination = (Float) com.lanlenex.ninja.Runtime.getRuntime().find("declination").evaluate();
            angle -= declination;
        }
        return angle;
    }


    private static DateFormat createLongTimeFormat(Context context) {
        DateFormat fmt;
        // Chooses the 24-hour HH or 12-hour hh pattern from the device setting at construction
        // time. In 12-hour mode the AM/PM marker comes from getTimezone as the unit label.
        if (android.text.format.DateFormat.is24HourFormat(context)) {
            fmt = new SimpleDateFormat("HH:mm:ss", Locale.US);
        } else {
            fmt = new SimpleDateFormat("hh:mm:ss", Locale.US);
        }
        return fmt;
    }

    private static DateFormat createShortTimeFormat(Context context) {
        DateFormat fmt;
        if (android.text.format.DateFormat.is24HourFormat(context)) {
            fmt = new SimpleDateFormat("HH:mm", Locale.US);
        } else {
            fmt = new SimpleDateFormat("hh:mm", Locale.US);
        }
        return fmt;
    }

    /**
     * Builds the unit label for local times: the short time zone name (daylight or standard for
     * that date), cut to its last six characters, then a newline and the AM/PM marker.
     */
    private String getTimezone(Date date) {
        TimeZone timeZone = longTimeFormat.getTimeZone();
        String tz = timeZone.getDisplayName(timeZone.inDaylightTime(date), TimeZone.SHORT);
        if (tz.length() > 6) {
            tz = tz.substring(tz.length() - 6, tz.length());
        }
        String ampm = ampmFormat.format(date);
        return tz + "\n" + ampm;
    }

    public void formatTemperature(Formattable v, float value) {
        if ("c".equals(temperatureUnit)) {
            // The value is taken as Celsius. For any other setting it is shown as 1.8 × value +
            // 32, so 20 becomes 68.0 °F. The flags are fixed at 1.
            v.format(SimpleFormats.decimal(value, 1), AngleFormat.DEGREES_STRING + "C", 1);
        } else {
            float tf = 1.8f * value + 32.0f;
            v.format(SimpleFormats.decimal(tf, 1), AngleFormat.DEGREES_STRING + "F", 1);
        }
    }

    public void formatSpeed(Formattable v, float value, int flags) {
        getDisplayUnit(Channel.SPEED).format(context, v, Channel.SPEED, value, flags);
    }

    public void formatPace(Formattable v, float value, int flags) {
        getDisplayUnit(Channel.PACE).format(context, v, Channel.PACE, value, flags);
    }

    public void formatBearing(Formattable v, float value, int flags) {
        if ("nato_mils".equals(angularUnit)) {
            // Normalizing after adjustBearing wraps any declination offset back into range before
            // the bearing is scaled to mils or shown in degrees.
            v.format(SimpleFormats.integer(MILS_PER_DEGREE * AngleFormat.normalize(adjustBearing(value)), 3), "mil", flags);
        } else {
            v.format(SimpleFormats.integer(AngleFormat.normalize(adjustBearing(value)), 3), AngleFormat.DEGREES_STRING, flags);
        }
    }

    public void formatAngle(Formattable v, float value, int flags) {
        // Unlike formatBearing, the value is neither adjusted for declination nor normalized.
        v.format(SimpleFormats.integer(value), AngleFormat.DEGREES_STRING, flags);
    }

    public void formatTime(Formattable v, long value, int flags) {
        formatTime(v, new Date(value), flags);
    }

    public void formatTimeUTC(Formattable v, long value, int flags) {
        formatTimeUTC(v, new Date(value), flags);
    }

    public void formatDate(Formattable v, long value, int flags) {
        final Date date = new Date(value);
        final DateFormat fmt;
        // Flag bit 8 selects the short dd/MM pattern; otherwise dd/MM/yy is used. The unit label
        // is empty.
        if ((flags & 8) == 0) {
            fmt = longDateFormat;
        } else {
            fmt = shortDateFormat;
        }
        final CharSequence s = fmt.format(date);

        v.format(s, "", flags);
    }

    public void formatDate(Formattable v, Date value, DateFormat format, int flags) {
        formatDate(v, value, format, getTimezone(value), flags);
    }

    public void formatDate(Formattable v, Date value, DateFormat format, String unit, int flags) {
        String s = format.format(value);
        v.format(s, unit, flags);
    }

    public void formatTime(Formattable v, Date value, int flags) {
        final DateFormat fmt;
        if ((flags & 8) == 0) {
            fmt = longTimeFormat;
        } else {
            fmt = shortTimeFormat;
        }

        // Goes through the formatDate overload that adds the time zone and AM/PM label as the
        // unit.
        formatDate(v, value, fmt, flags);
    }

    public void formatTimeUTC(Formattable v, Date value, int flags) {
        final DateFormat fmt;
        fmt = utcTimeFormat;
        String s = fmt.format(value);
        // The label is always "UTC", with no AM/PM marker, even in 12-hour mode.
        v.format(s, "UTC", flags);
    }

    public void formatAltitude(Formattable v, float value, int flags) {
        getDisplayUnit(Channel.ALTITUDE).format(context, v, Channel.ALTITUDE, value, flags);
    }

    public void formatAccuracy(Formattable v, float value, int flags) {
        getDisplayUnit(Channel.ACCURACY).format(context, v, Channel.ACCURACY, value, flags);
    }

    @Override
    public void formatLatitude(Formattable v, double value, int flags) {
        positionFormatter.formatLatitude(v, value, flags);
    }

    @Override
    public void formatLongitude(Formattable v, double value, int flags) {
        positionFormatter.formatLongitude(v, value, flags);
    }

    @Override
    public void formatPosition(Formattable v, Location location, int flags) {
        positionFormatter.formatPosition(v, location, flags);
    }

    public void formatDistance(Formattable v, float value) {
        // Uses 1 as the default flags.
        formatDistance(v, value, 1);
    }

    public void formatDistance(Formattable v, float value, int flags) {
        getDisplayUnit(Channel.DISTANCE).format(context, v, Channel.DISTANCE, value, flags);
    }

    public void formatArea(Formattable v, float value, int flags) {
        getDisplayUnit(Channel.AREA).format(context, v, Channel.AREA, value, flags);
    }

    public void formatClimb(Formattable v, float value) {
        getDisplayUnit(Channel.CLIMB).format(context, v, Channel.CLIMB, value, 1);
    }

    public void formatTimeSpan(Formattable v, TimeSpan value) {
        final String s = value.toShortString();
        v.format(s, "", 1);
    }

    public void formatETA(Formattable v, Date value, int flags) {
        Date today = Dates.getDatePart(System.currentTimeMillis());
        // Counts whole days from the start of today using truncating division; an ETA 2.5 days
        // after today's midnight gives 2, shown as a short time with "+2". Values of 0 or 1, and
        // past dates, use formatTime instead.
        long days = (value.getTime() - today.getTime()) / (24 * 60 * 60 * 1000);

        if (days > 1) {
            formatDate(v, value, shortTimeFormat, "+" + days, flags);
        } else {
            formatTime(v, value, flags);
        }
    }

    /**
     * Only TIME maps to a unit here; any other channel throws IllegalArgumentException unless a
     * subclass overrides this. The speed, distance, altitude and other format methods depend on
     * that override.
     */
    public Unit getDisplayUnit(Channel channel) {
        switch (channel) {
            case TIME:
                return Unit.SECONDS;
            default:
                throw new IllegalArgumentException(String.valueOf(channel));
        }
    }
}
