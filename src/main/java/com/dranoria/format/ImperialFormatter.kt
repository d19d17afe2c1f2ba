package com.dranoria.format

import android.content.Context

/**
 * A formatting class that formats measurements in imperial units.
 */
class ImperialFormatter(
    context: Context?,
    locationFormatter: LocationFormatter?
) : MeasureFormatter(
    context, locationFormatter
), UnitFactors {

    /**
     * Distance uses combined feet and miles, unlike the US formatter. Channels not listed here
     * fall back to the base class.
     */
    override fun getDisplayUnit(channel: Channel): MeasureUnit {
        return when (channel) {
            Channel.ALTITUDE -> MeasureUnit.FEET
            Channel.SPEED -> MeasureUnit.IMPERIAL_MILES_PER_HOUR
            Channel.CLIMB -> MeasureUnit.FEET_PER_MINUTE
            Channel.PACE -> MeasureUnit.MINUTES_PER_IMPERIAL_MILE
            Channel.DISTANCE -> MeasureUnit.IMPERIAL_FEET_MILES
            Channel.AREA -> MeasureUnit.SQUARE_IMPERIAL_MILES
            Channel.ACCURACY -> MeasureUnit.FEET
            else -> super.getDisplayUnit(channel)
        }
    }

}
