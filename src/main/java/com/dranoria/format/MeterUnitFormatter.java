/*
 * Picks metric display units for each channel: meters for altitude and accuracy, kilometers per
 * hour for speed, meters per second for climb, minutes per kilometer for pace, kilometers for
 * distance and square kilometers for area.
 */
package com.dranoria.format;

import android.content.Context;

/**
 * Unit formatter that displays meters and kilometers.
 * 
 */
public final class MeterUnitFormatter extends UnitFormatter implements
		Constants {

	public MeterUnitFormatter(final Context applicationContext,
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
			displayUnit = Unit.KILOMETERS_PER_HOUR;
			break;
		case CLIMB:
			displayUnit = Unit.METERS_PER_SECOND;
			break;
		case PACE:
			displayUnit = Unit.MINUTES_PER_KILOMETER;
			break;
		case DISTANCE:
			displayUnit = Unit.KILOMETERS;
			break;
		case AREA:
			displayUnit = Unit.SQUARE_KILOMETERS;
			break;
		case ACCURACY:
			displayUnit = Unit.METERS;
			break;
		// Any other channel keeps the unit that UnitFormatter would choose.
		default:
			displayUnit = super.getDisplayUnit(channel);
		}
		return displayUnit;
	}

}
