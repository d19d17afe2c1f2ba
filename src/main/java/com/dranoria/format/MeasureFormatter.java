/*
 * Turns measurements, dates and locations into text on an Output, reading unit and bearing
 * settings from the Runtime store once at construction. Location calls pass straight to the
 * delegate LocationFormatter, so the caller picks the coordinate style. Times, dates, bearings and
 * temperature are formatted here with fixed patterns, while distance, speed, area and similar
 * values go to the MeasureUnit that unitFor returns for a Channel. The date formats are shared
 * SimpleDateFormat instances, which are not thread-safe, so one formatter should not be used from
 * several threads at once.
 */
package com.dranoria.format;

import android.content.Context;
import android.location.Location;

import com.dranoria.DataKeys;
import com.lanlenex.ninja.Runtime;
import com.lanlenex.util.CoordinateFormatter;
import com.lanlenex.util.DateUtil;
import com.lanlenex.util.TimeSpan;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class MeasureFormatter implements LocationFormatter {

    /**
     * Passed to each MeasureUnit's displayFor call.
     */
    private final Context context;

    /**
     * Hours and minutes, using HH or hh according to the device 24-hour setting at construction.
     */
    private final DateFormat timeFormat;

    private final DateFormat timeFormatWithSeconds;

    /**
     * Same pattern as timeFormatWithSeconds, but pinned to UTC right after creation.
     */
    private final DateFormat utcTimeFormat;

    private final DateFormat longDateFormat;

    private final DateFormat shortDateFormat;

    /**
     * Holds only the AM/PM marker, shown under the zone name in time labels.
     */
    private final DateFormat amPmFormat;

    private final LocationFormatter delegate;

    /**
     * "c" selects Celsius; any other value selects Fahrenheit.
     */
    private final String temperatureUnit;

    /**
     * "nato_mils" switches bearings to mils; any other value uses degrees.
     */
    private final String angleUnit;

    /**
     * True only when the stored string is exactly "true"; bearings then skip the declination
     * offset.
     */
    private final boolean rawValues;

    public MeasureFormatter(Context context, LocationFormatter delegate) {
        this.context = context;
        this.timeFormat = createTime(context);
        this.timeFormatWithSeconds = createTimeWithSeconds(context);
        this.utcTimeFormat = createTimeWithSeconds(context);
        utcTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        longDateFormat = new SimpleDateFormat("dd/MM/yy", Locale.US);
        shortDateFormat = new SimpleDateFormat("dd/MM", Locale.US);
        amPmFormat = new SimpleDateFormat("a", Locale.US);
        this.delegate = delegate;

        // These settings are snapshotted here, so a change applies only to a formatter built
        // afterwards; declination is read again on every applyOffset call.
        final Runtime ninja = Runtime.getOrCreate();
        final DataKeys keys = DataKeys.INSTANCE;
        this.temperatureUnit = ninja.find(keys.getTemperatureUnit()).getValue();
        this.angleUnit = ninja.find(keys.getAngularUnit()).getValue();
        this.rawValues = "true".equals(ninja.find(keys.getBearing()).getValue());
    }

    /**
     * Builds the unit for time values: the short zone name for that date (daylight or standard),
     * cut to its last six characters, then a line break and the AM/PM marker; for example
     * "GMT+05:30" becomes "+05:30".
     */
    private String timeZoneLabel(Date date) {
        final TimeZone timeZone = timeFormatWithSeconds.getTimeZone();
        final String zone = timeZone.getDisplayName(timeZone.inDaylightTime(date), TimeZone.SHORT);
        String result = zone.length() > 6 ? zone.substring(zone.length() - 6) : zone;
        return result + "\n" + amPmFormat.format(date);
    }

    /**
     * HH gives 00-23 and hh gives 01-12; neither pattern includes the marker, which timeZoneLabel
     * adds.
     */
    private static DateFormat createTimeWithSeconds(Context context) {
        if (android.text.format.DateFormat.is24HourFormat(context)) {
            return new SimpleDateFormat("HH:mm:ss", Locale.US);
        } else {
            return new SimpleDateFormat("hh:mm:ss", Locale.US);
        }
    }

    private static DateFormat createTime(Context context) {
        if (android.text.format.DateFormat.is24HourFormat(context)) {
            return new SimpleDateFormat("HH:mm", Locale.US);
        } else {
            return new SimpleDateFormat("hh:mm", Locale.US);
        }
    }

    public void writeUtcTime(final Output output, final Date date, final int level) {
        output.writeWithUnit(utcTimeFormat.format(date), "UTC", level);
    }

    /**
     * Only Channel.TIME maps to a unit here, seconds; any other channel throws
     * IllegalArgumentException carrying the channel's name.
     */
    public MeasureUnit unitFor(Channel channel) {
        switch (channel) {
            case TIME:
                return MeasureUnit.seconds;
            default:
                throw new IllegalArgumentException(String.valueOf(channel));
        }
    }

    /**
     * The location methods forward unchanged to the delegate chosen at construction.
     */
    @Override
    public void formatLatitude(Output output, double latitude, int precision) {
        delegate.formatLatitude(output, latitude, precision);
    }

    @Override
    public void formatLongitude(Output output, double longitude, int precision) {
        delegate.formatLongitude(output, longitude, precision);
    }

    @Override
    public void formatLocation(Output output, Location location, int precision) {
        delegate.formatLocation(output, location, precision);
    }

    /**
     * Subtracts the stored declination unless rawValues is set; for example 90 with a declination
     * of 3 gives 87.
     */
    public float applyOffset(float degree) {
        return rawValues
                ? degree
                : degree - Runtime.getOrCreate().find(DataKeys.INSTANCE.getDeclination()).getValue();
    }

    /**
     * Accuracy and the other measure writers get a unit through unitFor and pass it the channel
     * and value to render.
     */
    public void writeAccuracy(Output output, float metersAccuracy, int level) {
        unitFor(Channel.ACCURACY).displayFor(context, output, Channel.ACCURACY, metersAccuracy, level);
    }

    public void writeAltitude(final Output output, final float metersAltitude, final int level) {
        unitFor(Channel.ALTITUDE).displayFor(context, output, Channel.ALTITUDE, metersAltitude, level);
    }

    /**
     * Rounds to a whole number with the degree sign, for example 12.5 gives "13".
     */
    public void writeRounded(final Output output, final float degree, final int level) {
        output.writeWithUnit(NumberStrings.formatRounded(degree), CoordinateFormatter.DEGREE_STRING, level);
    }

    public void writeArea(final Output output, final float areaValue, final int level) {
        unitFor(Channel.AREA).displayFor(context, output, Channel.AREA, areaValue, level);
    }

    /**
     * The offset is applied first, then the angle is normalised by normalizeAngle360; a full turn
     * is 6400 mils, so 90 degrees becomes 1600.
     */
    public void writeBearing(final Output output, final float degree, final int precision) {
        if ("nato_mils".equals(angleUnit)) {
            final float degNorm = CoordinateFormatter.normalizeAngle360(applyOffset(degree));
            final float mils = degNorm * (6400f / 360f);
            output.writeWithUnit(NumberStrings.formatRoundedPlaces(mils, 3), "mil", precision);

        } else {
            final float degNorm = CoordinateFormatter.normalizeAngle360(applyOffset(degree));
            output.writeWithUnit(NumberStrings.formatRoundedPlaces(degNorm, 3), CoordinateFormatter.DEGREE_STRING, precision);
        }
    }

    /**
     * Always renders at level 1; callers cannot pass a level or flags.
     */
    public void writeClimb(final Output output, final float metersPerMinute) {
        unitFor(Channel.CLIMB).displayFor(context, output, Channel.CLIMB, metersPerMinute, 1);
    }

    /**
     * FLAG_SHORT_DATE drops the year: "dd/MM" instead of "dd/MM/yy".
     */
    public void writeDate(final Output output, final long timestamp, final int level) {
        final Date date = new Date(timestamp);
        output.writeWithUnit(
                (level & Output.FLAG_SHORT_DATE) == 0
                        ? longDateFormat.format(date)
                        : shortDateFormat.format(date),
                "",
                level);
    }

    /**
     * The unit is the zone label, so it holds a line break before the AM/PM marker.
     */
    public void writeTimeWithZone(final Output output, final Date date, final DateFormat format, final int level) {
        writeFormatted(output, date, format, timeZoneLabel(date), level);
    }

    public void writeFormatted(final Output output, final Date date, final DateFormat format, String unit, final int precision) {
        output.writeWithUnit(format.format(date), unit, precision);
    }

    public void writeDistanceDefault(Output output, float metersCount) {
        writeDistance(output, metersCount, Output.PRECISION_ONE);
    }

    public void writeDistance(Output output, float metersCount, final int level) {
        unitFor(Channel.DISTANCE).displayFor(context, output, Channel.DISTANCE, metersCount, level);
    }

    /**
     * Counts whole days from local midnight today; only dates two or more days ahead show hours
     * and minutes with a "+N" unit, and anything sooner or earlier goes through writeTime.
     */
    public void writeRelativeDate(final Output output, final Date date, final int level) {
        final Date today = DateUtil.startOfDay(System.currentTimeMillis());
        // Division truncates toward zero: 2.5 days ahead gives 2 and "+2", while 1.9 days gives 1
        // and a plain time.
        final long dayDifference = (date.getTime() - today.getTime()) / (24L * 60 * 60 * 1000);
        if (dayDifference > 1L) {
            writeFormatted(output, date, timeFormat, "+" + dayDifference, level);
        } else {
            writeTime(output, date, level);
        }
    }

    public void writePace(final Output output, final float metersPerSecond, final int level) {
        unitFor(Channel.PACE).displayFor(context, output, Channel.PACE, metersPerSecond, level);
    }

    public void writeSpeed(final Output output, final float metersPerSecond, final int level) {
        unitFor(Channel.SPEED).displayFor(context, output, Channel.SPEED, metersPerSecond, level);
    }

    /**
     * Fahrenheit is 32 + 1.8 × C, so 20 gives "68.0" °F; both branches use one decimal and
     * PRECISION_ONE.
     */
    public void writeTemperature(final Output output, final float celsius) {
        if ("c".equals(temperatureUnit)) {
            output.writeWithUnit(
                    NumberStrings.formatDecimalPlaces(celsius, 1),
                    CoordinateFormatter.DEGREE_STRING + "C",
                    Output.PRECISION_ONE);
        } else {
            output.writeWithUnit(
                    NumberStrings.formatDecimalPlaces(32 + 1.8f * celsius, 1),
                    CoordinateFormatter.DEGREE_STRING + "F",
                    Output.PRECISION_ONE);
        }
    }

    public void writeTimeMillis(Output output, long time, int level) {
        writeTime(output, new Date(time), level);
    }

    /**
     * Here FLAG_SHORT_DATE drops the seconds rather than the year.
     */
    public void writeTime(Output output, Date date, final int level) {
        writeTimeWithZone(output, date, ((level & Output.FLAG_SHORT_DATE) == 0 ? timeFormatWithSeconds : timeFormat), level);
    }

    /**
     * TimeSpan supplies the whole text; the unit is empty and the level is fixed at PRECISION_ONE.
     */
    public void writeDuration(Output output, TimeSpan timeSpan) {
        output.writeWithUnit(timeSpan.format(), "", Output.PRECISION_ONE);
    }

    public void writeDurationWithSuffix(Output output, final TimeSpan timeSpan, final String suffix) {
        output.writeWithUnit(timeSpan.format(), suffix, Output.PRECISION_ONE);
    }

    public void writeUtcTimeMillis(Output output, final long timestamp, int level) {
        writeUtcTime(output, new Date(timestamp), level);
    }

}
