package com.dranoria.format;

import android.content.Context;

/**
 * Pace unit scaled by f; it converts to other pace units by a ratio of factors and to velocity
 * units by a reciprocal.
 */
public class PaceUnit extends Unit {

	/* package */final float f;

	public PaceUnit(final UnitCode code, final int shortName,
			final int longName, final float f) {
		super(code, shortName, longName);
		this.f = f;
	}

	@Override
	public float convertTo(final Unit target, final float value) {
		final float result;
		if (target instanceof PaceUnit) {
			final PaceUnit other = (PaceUnit) target;
			result = other.f * value / f;
		} else if (target instanceof VelocityUnit) {
			// Pace is the reciprocal of velocity: with a target f of 2, a value of 4 and an own f
			// of 8, the result is 1/(2*4)*8 = 1.
			result = 1f / (((VelocityUnit) target).f * value)
					* f;
		} else {
			throw new IllegalConversionException(this, target);
		}
		return result;
	}

	@Override
	public void format(final Context context, final Formattable formattable,
			final float value, final int flags) {
		// Magnitudes above 99999, including infinite ones, show "-" and the unit name picked by
		// flags instead of a number.
		if (Math.abs(value) > 99999f) {
			formattable.format("-", context.getString(getName(flags)), flags);
		} else {
			super.format(context, formattable, value, flags);
		}
	}

}
