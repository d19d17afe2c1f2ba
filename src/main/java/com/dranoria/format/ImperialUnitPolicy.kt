/*
 * Chooses display units for each measurement channel. Altitude and accuracy use feet, speed uses
 * knots, climb uses feet per minute, and pace, distance and area use nautical-mile units. Any
 * other channel falls back to MeasureFormatter's choice.
 */
package com.dranoria.format

import android.content.Context

internal class ImperialUnitPolicy(context: Context?, s: LocationFormatter?) : MeasureFormatter(context, s), UnitFactors {

    override fun unitFor(channel: Channel): MeasureUnit = when (channel) {
        Channel.ALTITUDE -> MeasureUnit.feet
        Channel.SPEED -> MeasureUnit.knots
        Channel.CLIMB -> MeasureUnit.feetPerMinute
        Channel.PACE -> MeasureUnit.minutesPerNauticalMile
        Channel.DISTANCE -> MeasureUnit.nauticalMilesFeet
        Channel.AREA -> MeasureUnit.squareNauticalMiles
        Channel.ACCURACY -> MeasureUnit.feet
        else -> super.unitFor(channel)
    }

}
