/*
 * Estimates vertical speed from successive fixes that have altitude. Each pair with increasing
 * time gives a rate per second, which is fed into an averager whose average is returned.
 */
package com.lanlenex.ninja.expr

import android.location.Location
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.UnaryExpression
import com.lanlenex.util.Averager

class VerticalSpeedExpression(location: Expression<Location>)
        : UnaryExpression<Float, Location>(location) {

    private val averager = Averager(7)
    private var lastLocation: Location? = null

    override fun compute(): Float {
        val location = term()
        if (location.hasAltitude()) {
            val last = lastLocation
            if (last != null) {
                val elapsed = location.time - last.time
                if (elapsed > 0) {
                    // Times are in milliseconds, hence the 1000f; for example, climbing 3 over
                    // 1500 ms gives 2.0 per second.
                    val vs = (1000f * (location.altitude - last.altitude) / elapsed).toFloat()
                    averager.add(vs)
                }
            }
            lastLocation = location
        }
        return averager.average()
    }
}
