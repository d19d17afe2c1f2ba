/*
 * Measures time up or down from a stored base; a running watch keeps its start timestamp, the
 * current time comes from outside through setNow, and state round-trips through JSON.
 */
package com.lanlenex.ninja

import com.lanlenex.jsonite.JsonElement
import com.lanlenex.jsonite.JsonObject
import com.lanlenex.jsonite.JsonValueSupplier
import com.lanlenex.util.TimeSpan
import java.io.Serializable
import java.util.Date

class StopWatch private constructor(
    private var elapsed: Long,
    private var start: Long,
    private var up: Boolean
) : Serializable, JsonValueSupplier {

    constructor() : this(elapsed = 0, start =  UNSET, up = false)

    private var now = Long.MAX_VALUE

    fun toTimeSpan(): TimeSpan {
        return when {
            start == UNSET -> TimeSpan(elapsed)
            // now starts as UNSET, so a running watch reports UNDEFINED until setNow gets a date.
            now == UNSET -> TimeSpan.UNDEFINED
            else -> TimeSpan(currentElapsed())
        }
    }

    fun setNow(date: Date?): StopWatch {
        now = date?.time ?: UNSET
        return this
    }

    fun pause() {
        // Folds the running time into elapsed before stopping; without a known now the elapsed
        // base stays unchanged.
        if (start != UNSET && now != UNSET) {
            elapsed = currentElapsed()
        }
        start = UNSET
    }

    fun setElapsed(elapsed: TimeSpan) {
        this.elapsed = elapsed.milliSeconds
        if (start != UNSET) {
            start = now
        }
    }

    fun setUp(up: Boolean) {
        // Starting a stopped watch takes now as start; if now is UNSET the watch stays stopped.
        if (start == UNSET) {
            start = now
        }
        this.up = up
    }

    fun reset() {
        elapsed = 0
        start =  UNSET
    }

    override fun toValue(): JsonElement {
        return JsonObject().also {
            it.putValue(KEY_UP, up)
            it.putValue(KEY_START, start)
            it.putValue(KEY_ELAPSED, elapsed)
        }
    }

    private fun currentElapsed(): Long {
        // Example: elapsed 5000, start 1000, now 3000 gives 7000 counting up or 3000 counting
        // down.
        val current = now - start
        return if (up) elapsed + current else elapsed - current
    }

    companion object {
        const val KEY_START = "start"
        private const val KEY_UP = "up"
        private const val KEY_ELAPSED = "elapsed"

        private const val UNSET = Long.MAX_VALUE

        private val NULL_JSON: JsonElement = JsonElement.NULL

        fun getNullJson(): JsonElement {
            return NULL_JSON
        }

        @JvmStatic
        fun fromJson(value: JsonElement): StopWatch =
            if (value.isNull()) StopWatch()
            else value.asObject().let {
                // now is not stored in JSON, so a restored watch needs setNow.
                StopWatch(
                    it[KEY_ELAPSED]!!.asLong(),
                    it[KEY_START]!!.asLong(),
                    it[KEY_UP]!!.booleanValue())
            }
    }
}
