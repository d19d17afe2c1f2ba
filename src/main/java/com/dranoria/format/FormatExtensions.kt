/*
 * Extension functions on Output that each forward a value to the measure formatter of the DranoRia
 * singleton. Every call fetches the formatter again, so the formatter currently held there decides
 * the units. Where a flags parameter exists, it defaults to 1.
 */
package com.dranoria.format

import android.location.Location
import com.dranoria.DranoRia
import com.lanlenex.util.TimeSpan

fun Output.appendAltitude(value: Float, flags: Int = 1) {
    DranoRia.getInstance().measureFormatter()
        .writeAltitude(this, value, flags)
}

fun Output.appendSpeed(value: Float, flags: Int = 1) {
    DranoRia.getInstance().measureFormatter().writeSpeed(this, value, flags)
}

fun Output.appendDate(value: Long, flags: Int = 1) {
    DranoRia.getInstance().measureFormatter().writeDate(this, value, flags)
}

/**
 * Takes no flags, so writeClimb is called with the value alone.
 */
fun Output.appendClimb(value: Float) {
    DranoRia.getInstance().measureFormatter().writeClimb(this, value)
}

fun Output.appendLatitude(value: Double, flags: Int = 1) {
    DranoRia.getInstance().measureFormatter().formatLatitude(this, value, flags)
}

fun Output.appendDistance(value: Float, flags: Int = 1) {
    DranoRia.getInstance().measureFormatter().writeDistance(this, value, flags)
}

fun Output.appendLocation(
    location: Location, flags: Int = 1
) {
    DranoRia.getInstance().measureFormatter()
        .formatLocation(this, location, flags)
}

fun Output.appendPace(value: Float, flags: Int = 1) {
    DranoRia.getInstance().measureFormatter().writePace(this, value, flags)
}

fun Output.appendTime(value: Long, flags: Int = 1) {
    DranoRia.getInstance().measureFormatter()
        .writeTimeMillis(this, value, flags)
}

/**
 * The suffix may be null and is passed to writeDurationWithSuffix unchanged.
 */
fun Output.appendTimeSpan(value: TimeSpan, suffix: String?) {
    DranoRia.getInstance().measureFormatter()
        .writeDurationWithSuffix(this, value, suffix)
}
