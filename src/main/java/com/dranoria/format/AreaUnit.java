/*
 * Area unit that converts through a per-unit factor and rejects any target that is not an
 * AreaUnit.
 */
package com.dranoria.format;

/**
 * Area units including Imperial and Customary Units.
 * 
 */
public class AreaUnit extends Unit {

	private final float conversionFactor;

	public AreaUnit(final UnitCode code, final int shortName,
			final int longName, final float conversionFactor) {
		super(code, shortName, longName);
		this.conversionFactor = conversionFactor;
	}

	@Override
	public float convertTo(final Unit target, final float value) {
		if (!(target instanceof AreaUnit))
			throw new IllegalConversionException(this, target);
		final AreaUnit other = (AreaUnit) target;
		// Multiplies by this unit's factor and divides by the target's: factors 4 and 2 turn 3
		// into 4*3/2 = 6.
		return conversionFactor * value / other.conversionFactor;
	}

}
