/*
 * Formats and parses geographic angles as decimal degrees, degrees with decimal minutes, and
 * degrees-minutes-seconds, and offers helpers to wrap, tilt and offset angles. Instance methods
 * need compass names from a string array resource, so callers take the shared instance from get;
 * the editable-text and trigonometric helpers are static. Each formatter scales the absolute value
 * to a whole count of the smallest printed unit, splits it with modulo, and writes the digits
 * right-aligned into a zero-filled char template through format, with the hemisphere chosen from
 * the sign.
 */
package com.lanlenex.util;

import android.content.Context;
import android.graphics.PointF;

import com.dranoria.R;

import java.util.Locale;

public final class AngleFormat {

	public static final char DEGREES = '\u00B0';
	public static final String DEGREES_STRING = String.valueOf(DEGREES);

	/**
	 * Indices into the names array, used to pick hemisphere names; WEST requires at least 13
	 * entries.
	 */
	public static final int NORTH = 0;
	public static final int EAST = 4;
	public static final int SOUTH = 8;
	public static final int WEST = 12;

	private static final String DECIMAL_FORMAT = "%s%.6f";

	/**
	 * Created lazily by get; only the first caller's context is used, through its application
	 * context.
	 */
	private static AngleFormat instance;

	public static AngleFormat get(Context context) {
		if (instance == null) {
			instance = new AngleFormat(context);
		}
		return instance;
	}

	public final float NAMED_SECTOR_ANGLE;

	private final String[] NAMES;

	private Context context;

	private AngleFormat(Context context) {
		this.context = context.getApplicationContext();
		NAMES = this.context.getResources()
				.getStringArray(R.array.azimuth_names);
		NAMED_SECTOR_ANGLE = 360f / NAMES.length;
	}

	public static double sinDeg(double degrees) {
		return Math.sin(Math.toRadians(degrees));
	}

	public static double cosDeg(double degrees) {
		return Math.cos(Math.toRadians(degrees));
	}

	/**
	 * Zero and positive values take the NORTH name; the result is that name followed by the
	 * absolute value with six decimals in the default locale.
	 */
	public CharSequence formatDecimalLatitude(double value) {
		return String.format(Locale.getDefault(), DECIMAL_FORMAT,
				getNameFromIndex(value >= 0 ? NORTH : SOUTH),
				Math.abs(value));
	}

	public CharSequence formatDecimalLongitude(double value) {
		return String.format(Locale.getDefault(), DECIMAL_FORMAT,
				getNameFromIndex(value >= 0 ? EAST : WEST),
				Math.abs(value));
	}

	public CharSequence formatDMMLatitude(double value) {
		return formatDMMLatitude(value, 0);
	}

	public CharSequence formatDMMLatitude(double value, int desiredIntegerDigits) {
		return formatDMM(NORTH, SOUTH, 2, value, desiredIntegerDigits);
	}

	public CharSequence formatDMMLongitude(double value) {
		return formatDMMLongitude(value, 0);
	}

	public CharSequence formatDMMLongitude(double value, int desiredIntegerDigits) {
		return formatDMM(EAST, WEST, 3, value, desiredIntegerDigits);
	}

	public CharSequence formatDMSLatitude(double value) {
		return formatDMS(NORTH, SOUTH, 2, value);
	}

	public CharSequence formatDMSLongitude(double value) {
		return formatDMS(EAST, WEST, 3, value);
	}

	/**
	 * Writes value's decimal digits right to left, the last digit at pos; zero or a negative value
	 * writes nothing and leaves the template's zeros, and digits that would run past the array
	 * start are logged and dropped.
	 */
	private static void format(char[] array, int pos, int value) {
		while (value > 0) {
			try {
				array[pos--] = Character.forDigit(value % 10, 10);
				value /= 10;
			} catch (ArrayIndexOutOfBoundsException ex) {
				Logger.e("Format failed", ex);
				break;
			}
		}
	}

	/**
	 * Builds DDDMM.mmm edit text: 12.5 is 750000 thousandths of a minute, split into 000, 30
	 * minutes and 12 degrees, giving 01230.000, cut from index 3 - intDigits. The sign is dropped.
	 */
	public static CharSequence formatEditableDMM(double value, int intDigits) {
		long v = Math.round(Math.abs(value) * 60000);
		long series = v % 1000;
		v /= 1000;
		long minutes = v % 60;
		v /= 60;
		char[] string = {'0', '0', '0', '0', '0', '.', '0', '0', '0'};
		format(string, 8, (int) series);
		format(string, 4, (int) minutes);
		format(string, 2, (int) v);
		return CharSequences.fromChars(string, 3 - intDigits, 9);
	}

	/**
	 * Reverses formatEditableDMM: 1230.000 / 100 = 12.30, the integer part is degrees and .30 is
	 * minutes over 100, so 12 + 30/60 = 12.5; the result is never negative.
	 */
	public static double parseEditableDMM(CharSequence editableValue) {
		double dmm = Double.parseDouble(editableValue.toString());
		dmm /= 100;
		double fd = Math.floor(Math.abs(dmm));
		return fd + (Math.abs(dmm) - fd) * 100 / 60;
	}

	/**
	 * Same layout, but the three digits after the dot are tenths of seconds: 12.5125 is 450450
	 * tenths, giving 450 (45.0 seconds), 30 minutes and 12 degrees, so 01230.450.
	 */
	public static CharSequence formatEditableDMS(double value, int intDigits) {
		long v = Math.round(Math.abs(value) * 36000);
		long seconds = v % 600;
		v /= 600;
		long minutes = v % 60;
		v /= 60;
		char[] string = {'0', '0', '0', '0', '0', '.', '0', '0', '0'};
		format(string, 8, (int) seconds);
		format(string, 4, (int) minutes);
		format(string, 2, (int) v);
		return CharSequences.fromChars(string, 3 - intDigits, 9);
	}

	private static long parseLong(String editableValue, int start, int count) {
		int result = 0;
		for (int i = start, end = start + count; i < end && i < editableValue.length(); i++) {
			result = result * 10 + Character.digit(editableValue.charAt(i), 10);
		}
		return result;
	}

	private static double parseFraction(String editableValue, int start) {
		double fraction = 0.0;
		double fact = 10.0;
		for (int i = start, end = editableValue.length(); i < end; i++) {
			fraction += Character.digit(editableValue.charAt(i), 10) * fact;
			fact /= 10;
		}
		return fraction;
	}

	/**
	 * The two digits before the dot are minutes, any earlier digits degrees, and the digits after
	 * it seconds with the first worth ten, so 1230.450 gives 12 + (30 + 45/60)/60 = 12.5125. A
	 * missing dot or minutes of 60 or more throw NumberFormatException with a localized message.
	 */
	public double parseEditableDMS(CharSequence editableValue) {
		String str = editableValue.toString();
		int dotPos = str.indexOf('.');
		if (dotPos < 0) {
			throw new NumberFormatException(context.getString(R.string.expected_dot));
		}
		long degrees = dotPos > 2 ? parseLong(str, 0, dotPos - 2) : 0;
		double minutes = parseLong(str, Math.max(0, dotPos - 2), Math.min(2, dotPos));
		if (minutes >= 60) {
			throw new NumberFormatException(context.getString(R.string.minutes_too_large));
		}
		double seconds = parseFraction(str, dotPos + 1);
		return degrees + (minutes + seconds / 60) / 60;
	}

	public static CharSequence formatEditableDD(double value, int intDigits) {
		long v = Math.round(Math.abs(value) * 100000);
		long series = v % 100000;
		v /= 100000;
		char[] string = {'0', '0', '0', '.', '0', '0', '0', '0', '0'};
		format(string, 8, (int) series);
		format(string, 2, (int) v);
		return CharSequences.fromChars(string, 3 - intDigits, 9);
	}

	/**
	 * Slots 1-3 hold degrees, 5-6 minutes, 8-10 thousandths of a minute; the first character of
	 * the hemisphere name overwrites slot 3 - integerDigits, so for latitude it covers the leading
	 * degree digit. Zero takes the negative name here, unlike the decimal formatters.
	 */
	private CharSequence formatDMM(int positive, int negative, int integerDigits, double value, int desiredIntegerDigits) {
		long v = Math.round(Math.abs(value) * 60000);
		long series = v % 1000;
		v /= 1000;
		long minutes = v % 60;
		v /= 60;
		char[] string = {'X', '0', '0', '0', DEGREES, '0', '0', '.', '0', '0', '0', '\''};
		format(string, 10, (int) series);
		format(string, 6, (int) minutes);
		format(string, 3, (int) v);
		String sign = getNameFromIndex(value > 0 ? positive : negative);
		string[3 - integerDigits] = sign.charAt(0);
		return CharSequences.fromChars(string, 3 - integerDigits + desiredIntegerDigits, 12);
	}

	/**
	 * Slots 1-3 hold degrees, 5-6 minutes, 8-9 seconds, 11 tenths; 12.5125 is 450450 tenths, split
	 * as 0, 45, 30 and 12, so latitude gives a hemisphere letter then 12°30'45.0".
	 */
	private CharSequence formatDMS(int positive, int negative, int integerDigits, double value) {
		long v = Math.round(Math.abs(value) * 36000);
		long tenths = v % 10;
		v /= 10;
		long seconds = v % 60;
		v /= 60;
		long minutes = v % 60;
		v /= 60;
		char[] string = {'X', '0', '0', '0', DEGREES, '0', '0', '\'', '0', '0', '.', '0', '"'};
		format(string, 11, (int) tenths);
		format(string, 9, (int) seconds);
		format(string, 6, (int) minutes);
		format(string, 3, (int) v);
		String sign = getNameFromIndex(value > 0 ? positive : negative);
		string[3 - integerDigits] = sign.charAt(0);
		return CharSequences.fromChars(string, 3 - integerDigits, 13);
	}

	/**
	 * Screen-style coordinates: angle 0 moves toward smaller y, 90 toward larger x.
	 */
	public static PointF offset(PointF pt, float directionAngle, float offset) {
		return new PointF(
				(float) (pt.x + offset * Math.sin(Math.toRadians(directionAngle))),
				(float) (pt.y - offset * Math.cos(Math.toRadians(directionAngle))));
	}

	/**
	 * Java's % keeps the dividend's sign, so -30 becomes 330; the negated test also lets NaN
	 * through, and it stays NaN.
	 */
	public static float normalize(float azimuth) {
		float normal = (azimuth % 360f);
		if (!(normal >= 0)) {
			normal += 360f;
		}
		return normal;
	}

	/**
	 * Wraps into -180..180: 190 gives -170, -190 gives 170, and 540 leaves 180.
	 */
	public static float tilt(float angle) {
		float tilt = angle % 360;
		if (tilt > 180) {
			tilt -= 360f;
		} else if (tilt < -180) {
			tilt += 360;
		}
		return tilt;
	}

	public static double tilt(double angle) {
		double tilt = angle % 360.0;
		if (tilt > 180) {
			tilt -= 360.0;
		} else if (tilt < -180) {
			tilt += 360.0;
		}
		return tilt;
	}

	public String name(float azimuth) {
		// Adding half a sector centres each name on its direction; with 16 names, 350 + 11.25
		// normalizes to 1.25 and gives index 0. The extra % 360 maps the 360f that normalize
		// returns when a tiny negative sum rounds up.
		int ix = (int) ((normalize((NAMED_SECTOR_ANGLE / 2 + azimuth)) % (360)) / NAMED_SECTOR_ANGLE);
		return NAMES[ix];
	}

	public String getNameFromIndex(int index) {
		return NAMES[index];
	}
}
