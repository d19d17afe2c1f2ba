package com.dranoria.format

import android.content.Context

/**
 * A formatting class that formats measurements for US.
 */
class UsFormatter(
    context: Context?,
    locationFormatter: LocationFormatter?
) : MeasureFormatter(
    context, locationFormatter
), UnitFactors {

    /**
     * Altitude and accuracy are in feet while distance stays in miles. Channels not listed here
     * fall back to the base class.
     */
    override fun getDisplayUnit(channel: Channel): MeasureUnit {
        return when(channel) {
            Channel.ALTITUDE, Channel.ACCURACY -> MeasureUnit.FEET
            Channel.SPEED -> MeasureUnit.IMPERIAL_MILES_PER_HOUR
            Channel.CLIMB -> MeasureUnit.FEET_PER_MINUTE
            Channel.PACE -> MeasureUnit.MINUTES_PER_IMPERIAL_MILE
            Channel.DISTANCE -> MeasureUnit.IMPERIAL_MILES
            Channel.AREA -> MeasureUnit.SQUARE_IMPERIAL_MILES
            else -> super.getDisplayUnit(channel)
        }
    }
}
