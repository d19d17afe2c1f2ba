package com.dranoria.format

import android.content.Context

internal class NauticalMetricUnitPolicy(context: Context?, s: LocationFormatter?) : MeasureFormatter(context, s), UnitFactors {

    /**
     * Heights and accuracy stay in meters and climb in meters per second, but speed and pace use
     * nautical miles. Unlisted channels use the base mapping.
     */
    override fun getDisplayUnit(channel: Channel): MeasureUnit = when (channel) {
        Channel.ALTITUDE -> MeasureUnit.METERS
        Channel.SPEED -> MeasureUnit.NAUTICAL_MILES_PER_HOUR
        Channel.CLIMB -> MeasureUnit.METERS_PER_SECOND
        Channel.PACE -> MeasureUnit.MINUTES_PER_NAUTICAL_MILE
        Channel.DISTANCE -> MeasureUnit.NAUTICAL_METER_MILES
        Channel.AREA -> MeasureUnit.SQUARE_IMPERIAL_MILES
        Channel.ACCURACY -> MeasureUnit.METERS
        else -> super.getDisplayUnit(channel)
    }

}
