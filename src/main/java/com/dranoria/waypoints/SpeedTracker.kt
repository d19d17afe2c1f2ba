package com.dranoria.waypoints

import android.content.Context
import android.os.SystemClock
import com.dranoria.GpsResources.Strings
import com.lanlenex.util.Averager
import com.lanlenex.util.TimeSpan
import com.lanlenex.util.CharSequences
import kotlin.math.max

/**
 * Used to calculate and report status values for progress or load events.
 *
 * @property total The maximum progress value or -1 if not known.
 */
open class SpeedTracker(
    var context: Context,
    private val callback: SpeedTracker.() -> Unit
) {

    companion object {
        const val MAX_INTERVAL_MILLIS = 10000
    }

    /**
     * Elapsed time for the summary uses elapsedRealtime. Throttling uses uptimeMillis. Each
     * comparison stays within one clock.
     */
    private val startTime = SystemClock.elapsedRealtime()

    private var lastValue: Int = 0
    private var lastSampleTime: Long = 0

    private var lastNotifyTime: Long = 0
    private var dirty: Boolean = false
    /**
     * The number of ticks so far.
     */
    @JvmField
    var count = 0

    /**
     * The number of ticks so far.
     */
    val tickCount: Int
        get() = count

    private val averager = Averager(30)

    /**
     * The maximum value for the value field or -1 if not known.
     */
    var total = -1
        private set

    /**
     * The current progress value for the task.
     */
    var value = -1
        private set

    /**
     * The remaining time.
     */
    var remaining: TimeSpan = TimeSpan.UNDEFINED
        private set

    private var summaryText: CharSequence? = null

    /**
     * A summary of the progress.
     */
    var summary: CharSequence?
        get() = summaryText
        set(value) {
            summaryText = value
            dirty = true
        }

    protected open fun notifyListener() {
        val now = SystemClock.uptimeMillis()
        // Notifies at most once every 4000 ms, unless the summary was set or the tick count
        // reached a multiple of 10.
        if (now > lastNotifyTime + 4000 || dirty) {
            dirty = false
            lastNotifyTime = now
            callback()
        }
    }

    fun tick() {
        count++
        dirty = dirty || count % 10 == 0
    }

    fun update(value: Int, total: Int) {
        if (this.value != value || this.total != total) {
            // A new total invalidates past rates, so the average starts over.
            if (this.total != total) {
                averager.reset()
            }
            val now = SystemClock.uptimeMillis()
            // Samples at most once per second. The final value that equals total is always
            // sampled.
            if (now > lastSampleTime + 1000 || value == total) {
                if (value == lastValue) {
                    remaining = TimeSpan.UNDEFINED
                } else if (lastSampleTime != 0L) {
                    // Units per second. For example, going from 100 to 300 over 2000 ms gives 100.
                    val speed = 1000 * (value - lastValue).toFloat() / (now - lastSampleTime)
                    averager.add(speed)
                    if (averager.average() > 0f) {
                        // For example, total 1000, value 300 and an average of 100 give 7000 ms.
                        // max keeps the result at 0 or above when value passes total.
                        val remainingTime = 1000L * max(0, total - value) / averager.average()
                        remaining = TimeSpan(remainingTime.toLong())
                    }
                    lastValue = value

                }
                lastSampleTime = now
                // Runs on every accepted sample, outside the 4000 ms throttle. notifyListener
                // below may call it again.
                callback()
            }
            this.value = value
            this.total = total

            notifyListener()
        }
    }

    fun updateSummary() {
        val elapsedTime = SystemClock.elapsedRealtime() - startTime
        // Replaces the text without marking the tracker dirty
        summaryText =
                CharSequences.format(context, Strings.progress_summary, count, TimeSpan(elapsedTime).format())
    }

    fun setSummaryResource(titleRes: Int) {
        summary = context.getString(titleRes)
    }
}
