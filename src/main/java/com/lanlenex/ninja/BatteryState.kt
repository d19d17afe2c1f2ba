/*
 * Holds a serializable battery snapshot, where pluggedName turns the plugged code into a short
 * label and the default -1 shows "?".
 */
package com.lanlenex.ninja

import java.io.Serializable

data class BatteryState(
    var levelPercent: Int = 0,
    var temperature: Int = 0,
    var voltage: Int = 0,
    var plugged: Int = -1
) : Serializable {

    val pluggedName: String
        get() = when (plugged) {
            -1 -> "?"
            0 -> "Bat"
            1 -> "AC"
            2 -> "USB"
            4 -> "W/L"
            else -> "-"
        }

}
