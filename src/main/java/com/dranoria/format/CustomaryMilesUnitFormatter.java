/*
 * Picks display units like CustomaryFeetMilesUnitFormatter but uses CUSTOMARY_MILES for distance;
 * altitude, climb and accuracy are in feet, speed in miles per hour, pace in minutes per mile and
 * area in square miles.
 */
package com.dranoria.format;

import android.content.Context;

/**
 * Unit formatter that displays customary miles.
 * 
 */
public final class CustomaryMilesUnitFormatter extends UnitFormatter implements
		Constants {

	public CustomaryMilesUnitFormatter(final Context applicationContext,
			final PositionFormatter positionFormatter) {
		super(applicationContext, positionFormatter);
	}

	@Override
	public Unit getDisplayUnit(final Channel channel) {
		Unit displayUnit;
		switch (channel) {
		case ALTITUDE:
			displayUnit = Unit.FEET;
			break;
		case SPEED:
			displayUnit = Unit.CUSTOMARY_MILES_PER_HOUR;
			break;
		case CLIMB:
			displayUnit = Unit.FEET_PER_MINUTE;
			break;
		case PACE:
			displayUnit = Unit.MINUTES_PER_CUSTOMARY_MILE;
			break;
		case DISTANCE:
			displayUnit = Unit.CUSTOMARY_MILES;
			break;
		case AREA:
			displayUnit = Unit.SQUARE_CUSTOMARY_MILES;
			break;
		case ACCURACY:
			displayUnit = Unit.FEET;
			break;
		// Channels not matched above fall back to UnitFormatter's choice.
		default:
			displayUnit = super.getDisplayUnit(channel);
		}
		return displayUnit;
	}

}
