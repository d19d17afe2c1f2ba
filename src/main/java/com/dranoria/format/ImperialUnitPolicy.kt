package com.dranoria.format

import android.content.Context

/**
 * Altitude, climb and accuracy use feet, while speed, pace, distance and area use nautical units.
 * Other channels fall back to the base mapping.
 */
internal class ImperialUnitPolicy(context: Context?, s: LocationFormatter?) : MeasureFormatter(context, s), UnitFactors {

    override fun getDisplayUnit(channel: Channel): MeasureUnit = when (channel) {
        Channel.ALTITUDE -> MeasureUnit.FEET
        Channel.SPEED -> MeasureUnit.NAUTICAL_MILES_PER_HOUR
        Channel.CLIMB -> MeasureUnit.FEET_PER_MINUTE
        Channel.PACE -> MeasureUnit.MINUTES_PER_NAUTICAL_MILE
        Channel.DISTANCE -> MeasureUnit.NAUTICAL_FEET_MILES
        Channel.AREA -> MeasureUnit.SQUARE_NAUTICAL_MILES
        Channel.ACCURACY -> MeasureUnit.FEET
        else -> super.getDisplayUnit(channel)
    }

}
