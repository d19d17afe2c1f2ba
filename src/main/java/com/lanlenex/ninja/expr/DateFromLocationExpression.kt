/*
 * Feeds the location and the start of the given date's day to the lunar model's rise/set
 * computation, and returns resultDate, the same Date instance on every call.
 */
package com.lanlenex.ninja.expr

import android.location.Location
import com.lanlenex.ninja.BinaryExpression
import com.lanlenex.ninja.Expression
import com.lanlenex.util.AstroUtils
import com.lanlenex.util.Dates
import java.util.Date

class DateFromLocationExpression(location: Expression<Location>, date: Expression<Date>) : BinaryExpression<Date, Location, Date>(location, date) {

  private var lastDate: Date? = null
  private val resultDate = Date(0L)

  override fun compute(): Date {
    // Cutting the date back to the start of its day gives every time within one day the same
    // search date.
    val searchDate = Dates.startOfDay(termB.value)
    val previous = lastDate
    if (previous == null || previous != searchDate) {
      AstroUtils.LUNAR_MODEL.computeRiseSetTimes(termA.value, searchDate, null, resultDate, AstroUtils.LunarPosition.SIN_MOON_TERM)
    }
    return resultDate
  }
}
