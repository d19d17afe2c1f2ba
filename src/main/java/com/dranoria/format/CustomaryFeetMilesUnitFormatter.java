/*
 * Picks the display unit for each channel using feet and customary miles: feet for altitude and
 * accuracy, miles per hour for speed, feet per minute for climb, minutes per mile for pace,
 * CUSTOMARY_FEET_MILES for distance and square miles for area.
 */
package com.dranoria.format;

import android.content.Context;

/**
 * Unit formatter that displays feet and customary miles.
 * 
 */
public final class CustomaryFeetMilesUnitFormatter extends UnitFormatter
		implements Constants {

	public CustomaryFeetMilesUnitFormatter(final Context applicationContext,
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
			displayUnit = Unit.CUSTOMARY_FEET_MILES;
			break;
		case AREA:
			displayUnit = Unit.SQUARE_CUSTOMARY_MILES;
			break;
		case ACCURACY:
			displayUnit = Unit.FEET;
			break;
		// Channels not matched above take the unit that UnitFormatter chooses.
		default:
			displayUnit = super.getDisplayUnit(channel);
		}
		return displayUnit;
	}

}
