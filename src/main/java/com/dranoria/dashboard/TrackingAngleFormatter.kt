/*
 * Writes a tracking angle through the formatter factory's formatAngle with argument 1, or a dash
 * when the angle is NaN.
 */
package com.dranoria.dashboard

import com.dranoria.format.ValueFormatter

class TrackingAngleFormatter(private val builder: ValueManagerFactory.ValueManagerBuilder) {
    fun formatAngle(fmt: ValueFormatter, angle: Float) {
        if (angle.isNaN()) {
            fmt.append("-")
        } else {
            builder.getManager().getFormatterFactory().formatAngle(fmt, angle, 1)
        }
    }
}
