/*
 * Picks nautical display units combined with feet: feet for altitude and accuracy, feet per minute
 * for climb, nautical miles per hour for speed, minutes per nautical mile for pace,
 * NAUTICAL_FEET_MILES for distance and square nautical miles for area.
 */
package com.dranoria.format;

import android.content.Context;

/**
 * Unit formatter that displays feet and nautical miles.
 * 
 */
public final class NauticalFeetUnitFormatter extends UnitFormatter implements
		Constants {

	public NauticalFeetUnitFormatter(final Context applicationContext,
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
			displayUnit = Unit.NAUTICAL_MILES_PER_HOUR;
			break;
		case CLIMB:
			displayUnit = Unit.FEET_PER_MINUTE;
			break;
		case PACE:
			displayUnit = Unit.MINUTES_PER_NAUTICAL_MILE;
			break;
		case DISTANCE:
			displayUnit = Unit.NAUTICAL_FEET_MILES;
			break;
		case AREA:
			displayUnit = Unit.SQUARE_NAUTICAL_MILES;
			break;
		case ACCURACY:
			displayUnit = Unit.FEET;
			break;
		// Channels not listed use UnitFormatter's own choice.
		default:
			displayUnit = super.getDisplayUnit(channel);
		}
		return displayUnit;
	}

}
