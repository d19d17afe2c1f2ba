/*
 * Asks the solar model for a time at the location on the normalized date. It passes null as the
 * first output of computeRiseSetTimes and a reused Date as the second, using the official altitude
 * threshold.
 */
package com.lanlenex.ninja.expr

import android.location.Location
import com.lanlenex.ninja.BinaryExpression
import com.lanlenex.ninja.Expression
import com.lanlenex.util.AstroUtils
import com.lanlenex.util.DateUtil
import java.util.Date

class PreviousFixTimeExpression(location: Expression<Location>, date: Expression<Date>) : BinaryExpression<Date, Location, Date>(location, date) {

    private var lastDate: Date? = null
    /**
     * The solar model writes into this one Date, and compute returns the same object every time.
     */
    private val result = Date(0)

    override fun compute(): Date {
        val date = DateUtil.normalize(termB.value)
        if (lastDate == null || lastDate != date) {
            val location = termA.value
            AstroUtils.SOLAR_MODEL.computeRiseSetTimes(location, date, null, result,
                            AstroUtils.SolarPosition.SIN_OFFICIAL_ALTITUDE)
        }
        return result
    }

}
