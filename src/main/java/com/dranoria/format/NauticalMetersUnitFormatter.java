/*
 * Picks nautical display units combined with meters: meters for altitude and accuracy, meters per
 * second for climb, nautical miles per hour for speed, minutes per nautical mile for pace,
 * NAUTICAL_METER_MILES for distance and SQUARE_CUSTOMARY_MILES for area.
 */
package com.dranoria.format;

import android.content.Context;

/**
 * Unit formatter that displays meters and nautical miles.
 * 
 */
public final class NauticalMetersUnitFormatter extends UnitFormatter
		implements Constants {

	public NauticalMetersUnitFormatter(final Context applicationContext,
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
			displayUnit = Unit.NAUTICAL_MILES_PER_HOUR;
			break;
		case CLIMB:
			displayUnit = Unit.METERS_PER_SECOND;
			break;
		case PACE:
			displayUnit = Unit.MINUTES_PER_NAUTICAL_MILE;
			break;
		case DISTANCE:
			displayUnit = Unit.NAUTICAL_METER_MILES;
			break;
		case AREA:
			displayUnit = Unit.SQUARE_CUSTOMARY_MILES;
			break;
		case ACCURACY:
			displayUnit = Unit.METERS;
			break;
		// Other channels defer to UnitFormatter.getDisplayUnit.
		default:
			displayUnit = super.getDisplayUnit(channel);
		}
		return displayUnit;
	}

}
