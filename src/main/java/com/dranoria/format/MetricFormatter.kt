package com.dranoria.format

import android.content.Context

/**
 * A formatting class that formats measurements in metric units.
 */
class MetricFormatter(
    context: Context?,
    locationFormatter: LocationFormatter?
) : MeasureFormatter(
    context, locationFormatter
), UnitFactors {

    /**
     * Climb is per second here, while the US and imperial formatters use per minute. Unlisted
     * channels use the base class.
     */
    override fun getDisplayUnit(channel: Channel): MeasureUnit {
        return when (channel) {
            Channel.ALTITUDE, Channel.ACCURACY -> MeasureUnit.METERS
            Channel.SPEED -> MeasureUnit.KILOMETERS_PER_HOUR
            Channel.CLIMB -> MeasureUnit.METERS_PER_SECOND
            Channel.PACE -> MeasureUnit.MINUTES_PER_KILOMETER
            Channel.DISTANCE -> MeasureUnit.KILOMETERS
            Channel.AREA -> MeasureUnit.SQUARE_KILOMETERS
            else -> super.getDisplayUnit(channel)
        }
    }

}
