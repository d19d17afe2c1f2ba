/*
 * Length unit that converts through a per-unit factor; a target that is not a LengthUnit throws
 * IllegalConversionException.
 */
package com.dranoria.format;

/**
 * SI Length units including Imperial and Customary Units.
 * 
 */
public class LengthUnit extends Unit {

	private final float conversionFactor;

	public LengthUnit(final UnitCode code, final int shortName,
			final int longName, final float conversionFactor) {
		super(code, shortName, longName);
		this.conversionFactor = conversionFactor;
	}

	@Override
	public float convertTo(final Unit target, final float value) {
		if (!(target instanceof LengthUnit))
			throw new IllegalConversionException(this, target);
		final LengthUnit other = (LengthUnit) target;
		// Multiplies by this unit's factor and divides by the target's: factors 1000 and 1 turn 2
		// into 2000.
		return conversionFactor * value / other.conversionFactor;
	}

}
