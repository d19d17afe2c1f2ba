/*
 * Picks plain SI display units: meters for altitude, distance and accuracy, meters per second for
 * both speed and climb, seconds per meter for pace and square meters for area.
 */
package com.dranoria.format;

import android.content.Context;

/**
 * Unit formatter that displays plain SI units.
 * 
 */
public final class SiUnitFormatter extends UnitFormatter implements Constants {

	public SiUnitFormatter(final Context applicationContext,
			final PositionFormatter positionFormatter) {
		super(applicationContext, positionFormatter);
	}

	@Override
	public Unit getDisplayUnit(final Channel channel) {
		Unit displayUnit;
		switch (channel) {
		case ALTITUDE:
			displayUnit = Unit.METERS;
			break;
		case SPEED:
			displayUnit = Unit.METERS_PER_SECOND;
			break;
		case CLIMB:
			displayUnit = Unit.METERS_PER_SECOND;
			break;
		case PACE:
			displayUnit = Unit.SECONDS_PER_METER;
			break;
		case DISTANCE:
			displayUnit = Unit.METERS;
			break;
		case AREA:
			displayUnit = Unit.SQUARE_METERS;
			break;
		case ACCURACY:
			displayUnit = Unit.METERS;
			break;
		// Channels not listed above fall back to the unit that UnitFormatter chooses.
		default:
			displayUnit = super.getDisplayUnit(channel);
		}
		return displayUnit;
	}

}
