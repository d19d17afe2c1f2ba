/*
 * Mixes units for each channel. Altitude, climb and accuracy use meters, speed uses knots, and
 * pace uses minutes per nautical mile. Distance uses the nautical-miles-with-meters unit and area
 * uses square imperial miles. Other channels fall back to MeasureFormatter.
 */
package com.dranoria.format

import android.content.Context

internal class NauticalMetricUnitPolicy(context: Context?, s: LocationFormatter?) : MeasureFormatter(context, s), UnitFactors {

    override fun unitFor(channel: Channel): MeasureUnit = when (channel) {
        Channel.ALTITUDE -> MeasureUnit.meters
        Channel.SPEED -> MeasureUnit.knots
        Channel.CLIMB -> MeasureUnit.metersPerSecond
        Channel.PACE -> MeasureUnit.minutesPerNauticalMile
        Channel.DISTANCE -> MeasureUnit.nauticalMilesMeters
        Channel.AREA -> MeasureUnit.squareImperialMiles
        Channel.ACCURACY -> MeasureUnit.meters
        else -> super.unitFor(channel)
    }

}
