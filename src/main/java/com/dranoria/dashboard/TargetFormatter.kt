/*
 * Formats a Location's altitude through the builder manager's formatter, or writes a dash when the
 * Location has no altitude; it can also be used as a plain function.
 */
package com.dranoria.dashboard

import android.location.Location
import com.dranoria.format.ValueFormatter

class TargetFormatter(private val setup: ValueManagerFactory.ValueManagerBuilder) : (ValueFormatter, Location) -> Unit {
  fun format(fmt: ValueFormatter, loc: Location) {
    if (loc.hasAltitude()) {
      setup.manager.formatter.formatAltitude(fmt, loc.altitude.toFloat(), 1)
    } else {
      fmt.append("-")
    }
  }

  override fun invoke(fmt: ValueFormatter, loc: Location) = format(fmt, loc)
}
