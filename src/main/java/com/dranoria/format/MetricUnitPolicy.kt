/*
 * Chooses metric units for each channel. Altitude, distance and accuracy use meters, speed and
 * climb use meters per second, and pace uses seconds per meter. Any unlisted channel falls back to
 * MeasureFormatter.
 */
package com.dranoria.format

import android.content.Context

internal class MetricUnitPolicy(context: Context?, s: LocationFormatter?) : MeasureFormatter(context, s), UnitFactors {

    override fun unitFor(channel: Channel): MeasureUnit = when (channel) {
        Channel.ALTITUDE -> MeasureUnit.meters
        Channel.SPEED -> MeasureUnit.metersPerSecond
        Channel.CLIMB -> MeasureUnit.metersPerSecond
        Channel.PACE -> MeasureUnit.secondsPerMeter
        Channel.DISTANCE -> MeasureUnit.meters
        Channel.AREA -> MeasureUnit.squareMeters
        Channel.ACCURACY -> MeasureUnit.meters
        else -> super.unitFor(channel)
    }

}
