/*
 * Measures time since construction using the elapsed-realtime clock, which keeps counting through
 * deep sleep and ignores wall-clock changes.
 */
package com.dranoria.util

import android.os.SystemClock

class Timer(val name: String) {

    val startTime: Long = now()

    private fun now(): Long {
        return SystemClock.elapsedRealtime()
    }

    fun elapsedMillis(): Long {
        return now() - startTime
    }

    override fun toString(): String {
        return "Timer $name=${elapsedMillis()}ms"
    }

}
