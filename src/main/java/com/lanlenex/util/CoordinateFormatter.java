package com.lanlenex.util;

import android.content.Context;
import android.graphics.PointF;

import com.dranoria.GpsResources;

import java.util.Locale;

/**
 * Conversion and formatting between different coordinate formats.
 */
public final class CoordinateFormatter
{
    /**
     * North latitude index.
     */
    public static final int LAT_NORTH = 0;
    /**
     * East longitude index.
     */
    public static final int LON_EAST = 4;

    public static final char DEGREE_SIGN = '\u00B0';

    public static final String DEGREE_STRING = String.valueOf(DEGREE_SIGN);

    /**
     * Created by the first getInstance call and then shared; it keeps the application context and
     * the names loaded at that time.
     */
    private static CoordinateFormatter instance;


    /**
     * South latitude index.
     */
    public static final int LAT_SOUTH = 8;

    /**
     * West longitude index.
     */
    public static final int LON_WEST = 12;

    private static final String DECIMAL_FORMAT = "%s%.6f";

    /**
     * Index i names the sector centred on i * sectorWidth degrees. The direction codes above are
     * also indexes into this array, so it needs at least 13 entries.
     */
    private final String[] azimuthNames;

    /**
     * The width of an azimuth sector in Degrees.
     */
    public final float sectorWidth;

    private final Context context;

    private CoordinateFormatter(Context context)
    {
        // The application context is kept so that the shared instance never holds on to an
        // activity.
        this.context = context.getApplicationContext();
        this.azimuthNames = this.context.getResources().getStringArray(GpsResources.Array2.azimuth_names);
        // For example, 16 names give sectors 22.5 degrees wide.
        this.sectorWidth = 360.0f / azimuthNames.length;
    }

    /**
     * Maps to [-180, 180]. Java's % keeps the sign of the dividend, so -190 stays -190 until the
     * correction turns it into 170; 270 becomes -90.
     */
    public static float normalizeSignedDegrees(float value)
    {
        value = value % 360.0f;
        if (value > 180.0f)
        {
            value = value - 360.0f;
        } else if (value < -180.0f)
        {
            value = value + 360.0f;
        }
        return value;
    }

    public static double cosDeg(double value)
    {
        return Math.cos(Math.toRadians(value));
    }

    /**
     * Writes the decimal digits of {@code value} into {@code dest}, ending at index {@code end}.
     */
    private static void writeDigits(char[] dest, int end, int value)
    {
        // Running past index 0 is logged, and the output keeps whatever digits were already
        // written.
        try
        {
            // Digits go from right to left. A zero value writes nothing and leaves the template's
            // '0' in place. A value wider than its field overwrites the characters to its left.
            while (value > 0)
            {
                dest[end] = Character.forDigit(value % 10, 10);
                value /= 10;
                --end;
            }
        } catch (ArrayIndexOutOfBoundsException e)
        {
            GpsLog.errorWithTrace("Format failed", e);
        }
    }

    public static double sinDeg(double value)
    {
        return Math.sin(Math.toRadians(value));
    }

    public static double normalizeSignedDegrees(double value)
    {
        value = value % 360.0;
        if (value > 180.0)
        {
            value = value - 360.0;
        }
        else if (value < -180.0)
        {
            value = value + 360.0;
        }
        return value;
    }

    /**
     * Angle 0 decreases y and angle 90 increases x, so angles run clockwise when y grows downward.
     */
    public static PointF offsetPoint(PointF p, float angle, float distance)
    {
        final PointF r = new PointF();
        r.x = (float) (p.x + distance * Math.sin(Math.toRadians(angle)));
        r.y = (float) (p.y - distance * Math.cos(Math.toRadians(angle)));
        return r;
    }

    /**
     * The result is in [0, 360): -30 becomes 330 and 720 becomes 0.
     */
    public static float normalizeAngle360(float value)
    {
        value = value % 360.0f;
        if (value < 0.0f)
        {
            value += 360.0f;
        }
        return value;
    }

    /**
     * The output is DDDMM.SSs, the form that parseCoordinate reads; the sign is dropped. The count
     * is in tenths of arc seconds, so 12°34'56.7" gives 452967: 567 within the minute and 754
     * minutes, printed "01234.567". suffix is the number of degree digits kept: 3 keeps all three,
     * 2 drops the leading one.
     */
    public static CharSequence formatDegreesMinutesHundredths(double value, int suffix)
    {
        final long tenths = Math.round(Math.abs(value) * 36000);
        final long secondTenths = tenths % 600;
        final long minutes = tenths / 600;
        final long m = minutes % 60;
        final long d = minutes / 60;
        final char[] s2 = {'0', '0', '0', '0', '0', '.', '0', '0', '0'};
        writeDigits(s2, 8, (int) secondTenths);
        writeDigits(s2, 4, (int) m);
        writeDigits(s2, 2, (int) d);

        return CharSequences.fromChars(s2, 3 - suffix, 9);
    }

    /**
     * Five fraction digits, with the template's zeros padding both parts. For example, 12.345678
     * rounds to 1234568 and prints "012.34568"; a fraction of 45 units prints as "00045".
     */
    public static CharSequence formatDegrees(double value, int suffix)
    {
        final long hundred_thousands = Math.round(Math.abs(value) * 100000);
        final long fs = hundred_thousands % 100000;
        final long d = hundred_thousands / 100000;
        final char[] s = {'0', '0', '0', '.', '0', '0', '0', '0', '0'};
        writeDigits(s, 8, (int) fs);
        writeDigits(s, 8 - 6, (int) d);

        return CharSequences.fromChars(s, 3 - suffix, 9);
    }

    /**
     * The output is DDDMM.mmm in thousandths of minutes. For example, 12.5 gives 750000, split
     * into 0, 30 and 12, printed "01230.000".
     */
    public static CharSequence formatDegreesMinutes(double value, int suffix)
    {
        final long thousands = Math.round(Math.abs(value) * 60000);
        final long minuteThousandths = thousands % 1000;
        final long minutes = thousands / 1000;
        final long m = minutes % 60;
        final long d = minutes / 60;
        final char[] s2 = {'0', '0', '0', '0', '0', '.', '0', '0', '0'};
        writeDigits(s2, 8, (int) minuteThousandths);
        writeDigits(s2, 8 - 4, (int) m);
        writeDigits(s2, 8 - 6, (int) d);

        return CharSequences.fromChars(s2, 3 - suffix, 9);
    }

    /**
     * The first caller's context decides the names; contexts passed on later calls are ignored.
     */
    public static CoordinateFormatter getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new CoordinateFormatter(context);
        }
        return instance;
    }

    /**
     * Counts tenths of arc seconds. The direction letter goes at index 3 - degreeLength: index 0
     * replaces the 'X' for three-digit longitudes, and index 1 overwrites the leading degree zero
     * for latitudes. For example, latitude -33.75 gives 1215000 and prints the south name's first
     * letter followed by 33°45'00.0".
     */
    private CharSequence formatHemisphereDegreesMinutesSeconds(int posDir, int negDir, int degreeLength, double value)
    {
        final long hundreds = Math.round(Math.abs(value) * 36000);
        final long hs = hundreds % 10;
        final long secs = hundreds / 10;
        final long s = secs % 60;
        final long ms = secs / 60;
        final long m = ms % 60;
        final long d = ms / 60;
        final char[] s2 = {'X', '0', '0', '0', DEGREE_SIGN, '0', '0', '\'', '0', '0', '.', '0', '"'};
        writeDigits(s2, 11, (int) hs);
        writeDigits(s2, 9, (int) s);
        writeDigits(s2, 6, (int) m);
        writeDigits(s2, 3, (int) d);
        int dir = value > 0.0 ? posDir : negDir;
        s2[3 - degreeLength] = directionName(dir).charAt(0);

        return CharSequences.fromChars(s2, 3 - degreeLength, 13);
    }

    /**
     * Same layout, but in thousandths of minutes. suffix skips further leading characters from the
     * direction position onward, so a suffix of 1 drops the letter. Longitude 12.5 prints the east
     * letter followed by 012°30.000'.
     */
    private CharSequence formatHemisphereDegreesMinutes(int posDir, int negDir, int degreeLength, double value,
                                                       int suffix)
    {
        final long thousands = Math.round(Math.abs(value) * 60000);
        final long ms = thousands % 1000;
        final long secs = thousands / 1000;
        final long s = secs % 60;
        final long m = secs / 60;
        final char[] s2 = {'X', '0', '0', '0', DEGREE_SIGN, '0', '0', '.', '0', '0', '0', '\''};
        writeDigits(s2, 10, (int) ms);
        writeDigits(s2, 6, (int) s);
        writeDigits(s2, 3, (int) m);
        int dir = value > 0.0 ? posDir : negDir;
        s2[3 - degreeLength] = directionName(dir).charAt(0);

        return CharSequences.fromChars(s2, 3 - degreeLength + suffix, 12);
    }

    /**
     * Converts an a degrees decimal latitude to a string in form of {@code [N|S]DD°MM.mmm'}.
     *
     * @param decimalLatitude a latitude to be converted to a strings
     * @return the string representation
     */
    public CharSequence formatLatitudeMinutes(double decimalLatitude)
    {
        return formatLatitudeMinutes(decimalLatitude, 0);
    }

    /**
     * Converts an a degrees decimal longitude to a string in form of {@code [E|W]DDD°MM.mmm'}.
     *
     * @param decimalLongitude a longitude to be converted to a strings
     * @return the string representation
     */
    public CharSequence formatLongitudeMinutes(double decimalLongitude)
    {
        return formatLongitudeMinutes(decimalLongitude, 0);
    }

    /**
     * Converts an a degrees decimal latitude to a string in form of {@code [N|S]DD°MM.mmm'}.
     *
     * @param decimalLatitude a latitude to be converted to a strings
     * @param suffix          number of leading characters to skip (usually 0)
     * @return the string representation
     */
    public CharSequence formatLatitudeMinutes(double decimalLatitude, int suffix)
    {
        return formatHemisphereDegreesMinutes(LAT_NORTH, LAT_SOUTH, 2, decimalLatitude, suffix);
    }

    /**
     * Converts an a degrees decimal longitude to a string in form of {@code [E|W]DDD°MM.mmm'}.
     *
     * @param decimalLongitude a longitude to be converted to a strings
     * @param suffix           number of leading characters to skip (usually 0)
     * @return the string representation
     */
    public CharSequence formatLongitudeMinutes(double decimalLongitude, int suffix)
    {
        return formatHemisphereDegreesMinutes(LON_EAST, LON_WEST, 3, decimalLongitude, suffix);
    }

    /**
     * Converts an a degrees decimal latitude to a string in form of {@code [N|S]DD.dddddd}
     *
     * @param decimalLatitude a latitude to be converted to a string
     * @return the string representation
     */
    public CharSequence formatLatitudeDecimal(double decimalLatitude)
    {
        // Uses the default locale, so the decimal separator may be a comma. Zero counts as north.
        return String.format(Locale.getDefault(), DECIMAL_FORMAT, directionName(decimalLatitude >= 0.0
                ? LAT_NORTH
                : LAT_SOUTH), Math.abs(decimalLatitude));
    }

    /**
     * Converts an a degrees decimal longitude to a string in form of {@code [E|W]DD.dddddd}
     *
     * @param decimalLongitude a longitude to be converted to a string
     * @return the string representation
     */
    public CharSequence formatLongitudeDecimal(double decimalLongitude)
    {
        // Zero counts as east.
        return String.format(Locale.getDefault(), DECIMAL_FORMAT, directionName(decimalLongitude >= 0.0
                ? LON_EAST
                : LON_WEST), Math.abs(decimalLongitude));
    }

    /**
     * Converts an a degrees decimal latitude to a string in form of {@code [N|S]DD°MM'SS.s"}.
     *
     * @param decimalLatitude a latitude to be converted to a string
     * @return the string representation
     */
    public CharSequence formatLatitudeSeconds(double decimalLatitude)
    {
        return formatHemisphereDegreesMinutesSeconds(LAT_NORTH, LAT_SOUTH, 2, decimalLatitude);
    }

    /**
     * Converts an a degrees decimal longitude to a string in form of {@code [E|W]DDD°MM'SS.s"}.
     *
     * @param decimalLongitude a longitude to be converted to a string
     * @return the string representation
     */
    public CharSequence formatLongitudeSeconds(double decimalLongitude)
    {
        return formatHemisphereDegreesMinutesSeconds(LON_EAST, LON_WEST, 3, decimalLongitude);
    }

    /**
     * Returns the hemisphere/direction based on a direction code.
     *
     * @param directionCode a code as defined in {@code CoordinateFormatter.LAT_NORTH} or
     *                      similar
     * @return the direction name
     */
    public String directionName(int directionCode)
    {
        // The hemisphere formats use only the first character. A code outside the array throws
        // ArrayIndexOutOfBoundsException.
        return azimuthNames[directionCode];
    }

    /**
     * Returns the azimuth name of the azimuth value, e.g., N, NNE, NE, ....
     *
     * @param azimuth the value of the azimuth between 0 and 360 degree
     * @return the name of the azimuth
     */
    public String azimuthName(float azimuth)
    {
        // Adding half a sector centres each name on its direction. With 16 names, 11 degrees gives
        // 22.25 and index 0, while 12 degrees gives 23.25 and index 1.
        final float a = normalizeAngle360(azimuth + sectorWidth / 2.0f);
        // The extra % 360 keeps the index in range if float rounding makes a equal 360.
        final int azi = (int) (a % 360.0f / sectorWidth);
        return azimuthNames[azi];
    }

    /**
     * Parse a string representing a coordinate in the format {@code DDDMM.SSs}
     * (degrees, minutes and seconds after the dot).
     *
     * @param cs the coordinate
     * @return coordinate as a double value
     */
    public double parseCoordinate(CharSequence cs)
    {
        // The two digits before the dot are minutes, and any digits ahead of them are degrees.
        // After the dot come seconds, with the first digit worth tens. For example, "01234.567"
        // gives 12 + (34 + 56.7 / 60) / 60. No sign is read.
        final String s = cs.toString();
        final int dot = s.indexOf('.');
        if (dot < 0)
        {
            throw new NumberFormatException(context.getString(GpsResources.Strings.expected_dot));
        }
        // With two or fewer digits before the dot, degrees are 0.
        final long degrees = dot > 2 ? parseDigits(s, 0, dot - 2) : 0;
        final double minutes = parseDigits(s, Math.max(0, dot - 2), Math.min(2, dot));
        if (minutes >= 60)
        {
            throw new NumberFormatException(context.getString(GpsResources.Strings.minutes_too_large));
        }
        final double fractional_minutes = parseMinuteFraction(s, dot + 1);
        return degrees + (minutes + fractional_minutes / 60) / 60;
    }

    /**
     * Parses a coordinate in Degrees Minutes DDDMM.M-format.
     *
     * @param cs the coordinate text
     * @return the Degrees representation (DDD.DDDDDDD)
     */
    public static double parseDegreesMinutes(CharSequence cs)
    {
        // The sign is dropped. For example, "4807.038" becomes 48.07038, which splits into 48
        // degrees and 7.038 minutes, giving about 48.1173.
        double x = Math.abs(Double.parseDouble(cs.toString()) / 100);
        double int_x = Math.floor(x);
        double m = 100 * (x - int_x);
        return int_x + m / 60;
    }

    /**
     * The weights are 10, 1, 0.1 and so on, so "567" yields 56.7.
     */
    private static double parseMinuteFraction(String s, int pos)
    {
        final int length = s.length();
        double result = 0;
        double factor = 10.0;
        while (pos < length)
        {
            result += Character.digit(s.charAt(pos), 10) * factor;
            factor /= 10.00;
            ++pos;
        }
        return result;
    }

    /**
     * Reads at most count digits and stops at the end of the string.
     */
    private static long parseDigits(String s, int pos, int count)
    {
        int result = 0;
        int endPos = count + pos;
        while (pos < endPos && pos < s.length())
        {
            result = 10 * result + Character.digit(s.charAt(pos), 10);
            ++pos;
        }
        return result;
    }
}
