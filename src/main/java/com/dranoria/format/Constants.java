/*
 * Conversion factors from miles, feet, yards and square feet to kilometers, meters and square
 * meters.
 */
package com.dranoria.format;

public interface Constants {

	static final float KILOMETERS_PER_CUSTOMARY_MILE = 1.609344f;

	static final float KILOMETERS_PER_NAUTICAL_MILE = 1.852f;

	static final float METER_PER_FEET = 0.3048f;
	
	static final float METER_PER_YARD = 0.9144f;

	static final float SQUARE_METER_PER_SQUARE_FEET = 0.0929030400f;

}
