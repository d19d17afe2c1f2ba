/*
 * Time unit whose conversion returns the value unchanged and whose formatting renders the value as
 * a TimeSpan short string.
 */
package com.dranoria.format;

import android.content.Context;

import com.lanlenex.util.TimeSpan;

/**
 * SI Time based units.
 * 
 */
public class TimeUnit extends Unit {

	public TimeUnit(final UnitCode code, final int shortName,
			final int longName) {
		super(code, shortName, longName);
	}

	/**
	 * Conversion only succeeds if both units have the same code.
	 */
	@Override
	public float convertTo(final Unit target, final float value) {
		if (target.getCode() != getCode())
			throw new IllegalConversionException(this, target);
		return value;
	}

	@Override
	public void format(final Context context, final Formattable formattable,
			final float value, final int flags) {
		// The cast drops any fraction; the flags are ignored, and the one-argument format call
		// passes no unit.
		final TimeSpan ts = new TimeSpan((long) (value));
		formattable.format(ts.toShortString());
	}

}
