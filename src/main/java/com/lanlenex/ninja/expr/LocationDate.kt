/*
 * Normalizes the date from the second expression and passes it, with the location from the first,
 * to the lunar model's rise and set computation, returning the same Date instance on every call.
 */
package com.lanlenex.ninja.expr

import android.location.Location
import com.lanlenex.ninja.BinaryExpression
import com.lanlenex.ninja.Expression
import com.lanlenex.util.AstroUtils
import com.lanlenex.util.DateUtil
import java.util.Date

/**
 * Computes a date for the current location from the given date, reusing a single result instance.
 */
class LocationDate(location: Expression<Location>, date: Expression<Date>) : BinaryExpression<Date, Location, Date>(location, date) {

    /**
     * Created at epoch zero, handed to the lunar model and returned from every compute call, so
     * anyone holding it shares it with later computations.
     */
    private val resultDate = Date(0)
    private var cachedDate: Date? = null

    override fun compute(): Date {
        val middayDate = DateUtil.normalizeDate(b.value)
        if (cachedDate == null || cachedDate != middayDate) {
            val currentLocation = a.value
            AstroUtils.LUNAR_MODEL.computeRiseSetTimes(currentLocation, middayDate, resultDate, null, AstroUtils.LunarPosition.SIN_MOON_TERM)
        }
        return resultDate

    }

}
