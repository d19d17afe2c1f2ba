/*
 * Picks feet, miles-per-hour and mile-based units for each measurement channel, and leaves any
 * other channel to MeasureFormatter.
 */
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
     * Unlike UsFormatter, distance uses the miles-and-feet unit, while altitude and accuracy both
     * use feet.
     */
    override fun unitFor(channel: Channel): MeasureUnit {
        return when (channel) {
            Channel.ALTITUDE -> MeasureUnit.feet
            Channel.SPEED -> MeasureUnit.milesPerHour
            Channel.CLIMB -> MeasureUnit.feetPerMinute
            Channel.PACE -> MeasureUnit.minutesPerMile
            Channel.DISTANCE -> MeasureUnit.imperialMilesFeet
            Channel.AREA -> MeasureUnit.squareImperialMiles
            Channel.ACCURACY -> MeasureUnit.feet
            else -> super.unitFor(channel)
        }
    }

}
