package com.fenbeno.model

import com.dranoria.DranoRia
import com.dranoria.R
import com.dranoria.format.TextBuilder
import java.util.Date

/**
 * The texts that describe a track, formatted with the current units from its [TrackStatistics]
 * (see StreamSupport.getInfo for which value each field holds).
 */
class TrackSummary(stats: TrackStatistics) {
    private val formatter = DranoRia.getInstance().measureFormatter()
    private val unknown = DranoRia.getInstance().getString(R.string.n_a)
    private val hasTimes = stats.startTime != 0L && stats.endTime != 0L

    val startText: String = if (hasTimes) text { formatter.writeTime(it, Date(stats.startTime), 1) } else unknown
    val endText: String = if (hasTimes) text { formatter.writeTime(it, Date(stats.endTime), 1) } else unknown
    val durationText: String = if (hasTimes) text { formatter.writeDuration(it, stats.timeSpan) } else unknown
    /** The number of points of the track. */
    val pointCount: String = stats.count.toString()
    val distance: String = text { formatter.writeDistance(it, stats.distance, 1) }
    val averageSpeed: String = stats.timeSpan.let { span ->
        if (!hasTimes || span.milliSeconds == 0L) unknown
        else text { formatter.writeSpeed(it, stats.distance / span.milliSeconds * 1000, 1) }
    }
    val maxSpeed: String = text { formatter.writeSpeed(it, stats.maxSpeed, 1) }
    val ascent: String = text { formatter.writeAltitude(it, stats.gain, 1) }
    /** The statistics hold no descent. */
    val descent: String = unknown
    /** The highest altitude of the track. */
    val altitude: String = text { formatter.writeAltitude(it, stats.maxAlt, 1) }

    private fun text(write: (TextBuilder) -> Unit): String = TextBuilder().also(write).toString()
}
