/*
 * Holds the chosen coordinate format and unit code, and caches the MeasureFormatter built from
 * them. Either setter clears the cache only when its value really changes. The next getFormatter
 * call then rebuilds the formatter, pairing a LocationFormatter picked by format name with a unit
 * policy picked by unit code.
 */
package com.dranoria.format

import android.content.Context
import com.lanlenex.util.GpsLog
import java.util.Locale

class FormatSettings {

    /**
     * Setting the same value again keeps the cached formatter. The default "dmm" has no branch of
     * its own in createCoordinateFormatter and ends in its else case.
     */
    var coordinateFormat: String? = DMM_FORMAT
        set(newValue) {
            if (field != newValue) {
                field = newValue
                formatter = null
            }
        }

    var unitCode: String? = METRIC_UNITS
        set(newValue) {
            if (field != newValue) {
                field = newValue
                formatter = null
            }
        }

    private var formatter: MeasureFormatter? = null

    /**
     * The cache is not keyed on context, so a later call with another context or locale gets the
     * formatter built earlier until a setter clears it.
     */
    fun getFormatter(context: Context): MeasureFormatter {
        formatter?.let { return it }
        GpsLog.verbose("Refreshing formatter")
        val locationFormatter =
            createCoordinateFormatter(context, coordinateFormat)
        val code = unitCode
        GpsLog.verbose("New unit code is: $code")
        // With no unit code, the device locale decides. Exactly Locale.US gets UsFormatter, and
        // every other locale, including other English ones, gets MetricFormatter.
        val newFormatter: MeasureFormatter = if (null == code) {
            if (Locale.US ==
                context.resources.configuration.locale
            ) {
                UsFormatter(context, locationFormatter)
            } else {
                MetricFormatter(context, locationFormatter)
            }
        } else when (code) {
            METRIC_UNITS -> {
                MetricFormatter(context, locationFormatter)
            }
            SI_UNITS -> {
                MetricUnitPolicy(context, locationFormatter)
            }
            US_UNITS -> {
                UsFormatter(context, locationFormatter)
            }
            US_FEET_UNITS -> {
                ImperialFormatter(context, locationFormatter)
            }
            NAUTICAL_UNITS -> {
                ImperialUnitPolicy(context, locationFormatter)
            }
            NAUTICAL_METERS_UNITS -> {
                NauticalMetricUnitPolicy(context, locationFormatter)
            }
            else -> {
                GpsLog.warn("Unrecognized unit code: $code")
                MetricUnitPolicy(context, locationFormatter)
            }
        }
        formatter = newFormatter
        return newFormatter
    }

    companion object {
        const val UTM_FORMAT = "utm"
        const val MGRS_FORMAT = "mgrs"
        const val OSGB_FORMAT = "osgb"
        const val DMM_FORMAT = "dmm"
        const val DEC_FORMAT = "dec"
        const val DMS_FORMAT = "dms"
        const val METRIC_UNITS = "mks"
        const val SI_UNITS = "si"
        const val US_UNITS = "us"
        const val US_FEET_UNITS = "usFeet"
        const val NAUTICAL_UNITS = "nautical"
        const val NAUTICAL_METERS_UNITS = "nauticalMeters"

        /**
         * A null or unknown name, as well as "dmm", gets DmsCoordinateFormatter. Only "dms" gets
         * DmsFormatter.
         */
        fun createCoordinateFormatter(
            context: Context?,
            s: String?
        ): LocationFormatter {
            return when (s) {
                DEC_FORMAT -> DegreesCoordinateFormatter(context)
                DMS_FORMAT -> DmsFormatter(context)
                UTM_FORMAT -> CoordinateTextFormatter(context)
                MGRS_FORMAT -> ProjectedCoordinateFormatter(context)
                OSGB_FORMAT -> GridCoordinateFormatter(context)
                else -> DmsCoordinateFormatter(context)
            }
        }
    }

}
