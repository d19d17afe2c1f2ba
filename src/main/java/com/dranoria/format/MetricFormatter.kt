/*
 * Picks meter and kilometer based units per measurement channel, and leaves any other channel to
 * MeasureFormatter.
 */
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
     * Climb is in meters per second even though speed is in kilometers per hour.
     */
    override fun unitFor(channel: Channel): MeasureUnit {
        return when (channel) {
            Channel.ALTITUDE, Channel.ACCURACY -> MeasureUnit.meters
            Channel.SPEED -> MeasureUnit.kilometersPerHour
            Channel.CLIMB -> MeasureUnit.metersPerSecond
            Channel.PACE -> MeasureUnit.minutesPerKilometer
            Channel.DISTANCE -> MeasureUnit.kilometers
            Channel.AREA -> MeasureUnit.squareKilometers
            else -> super.unitFor(channel)
        }
    }

}
