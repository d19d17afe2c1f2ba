package com.dranoria.format

import android.content.Context

internal class MetricUnitPolicy(context: Context?, s: LocationFormatter?) : MeasureFormatter(context, s), UnitFactors {

    /**
     * Every listed channel uses meter-based units, with pace as seconds per meter. Unlisted
     * channels fall back to the base formatter's mapping.
     */
    override fun getDisplayUnit(channel: Channel): MeasureUnit = when (channel) {
        Channel.ALTITUDE -> MeasureUnit.METERS
        Channel.SPEED -> MeasureUnit.METERS_PER_SECOND
        Channel.CLIMB -> MeasureUnit.METERS_PER_SECOND
        Channel.PACE -> MeasureUnit.SECONDS_PER_METER
        Channel.DISTANCE -> MeasureUnit.METERS
        Channel.AREA -> MeasureUnit.SQUARE_METERS
        Channel.ACCURACY -> MeasureUnit.METERS
        else -> super.getDisplayUnit(channel)
    }

}
