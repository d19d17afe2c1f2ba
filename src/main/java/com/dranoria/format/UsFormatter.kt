/*
 * Picks feet and mile based units per measurement channel, and leaves any other channel to
 * MeasureFormatter.
 */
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
     * Differs from ImperialFormatter only in distance, which is given in plain miles rather than
     * miles and feet.
     */
    override fun unitFor(channel: Channel): MeasureUnit {
        return when(channel) {
            Channel.ALTITUDE, Channel.ACCURACY -> MeasureUnit.feet
            Channel.SPEED -> MeasureUnit.milesPerHour
            Channel.CLIMB -> MeasureUnit.feetPerMinute
            Channel.PACE -> MeasureUnit.minutesPerMile
            Channel.DISTANCE -> MeasureUnit.imperialMiles
            Channel.AREA -> MeasureUnit.squareImperialMiles
            else -> super.unitFor(channel)
        }
    }
}
