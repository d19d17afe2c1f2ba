/*
 * Two chart modes, each pairing a stored code with a data channel, which findByCode looks up by
 * that code.
 */
package com.dranoria.chart

import com.dranoria.format.Channel
import kotlin.jvm.JvmStatic

enum class ViewMode(val code: String, val channel: Channel) {
    TIME("time", Channel.TIME), DISTANCE("distance", Channel.DISTANCE);

    init {
        ModeRegistry.modes[code] = this
    }

    private object ModeRegistry {
        val modes: MutableMap<String, ViewMode> = mutableMapOf()
    }

    companion object {
        @JvmStatic
        fun findByCode(code: String): ViewMode = ModeRegistry.modes.getValue(code)
    }
}
