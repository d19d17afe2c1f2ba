/*
 * Shows a Location's altitude as a formatted dashboard value, handing the unit formatting to the
 * formatter of the builder's manager.
 */
package com.dranoria.dashboard

import android.content.Context
import android.location.Location
import androidx.annotation.StringRes
import com.dranoria.format.ValueFormatter
import com.lanlenex.ninja.ValueSource

class AltitudeValue(
  context: Context,
  private val setup: ValueManagerFactory.ValueManagerBuilder,
  source: ValueSource<Location>,
  name: String,
  @StringRes nameRes: Int,
  @StringRes descriptionRes: Int,
) : FormattedValue<Location>(
  source,
  context,
  name,
  nameRes,
  descriptionRes
) {
  override fun onFormatValue(fmt: ValueFormatter, value: Location) {
    // Without an altitude fix, a dash is written instead of a number.
    if (value.hasAltitude()) {
      setup.manager.formatter.formatAltitude(fmt, value.altitude.toFloat(), 1)
    } else {
      fmt.append("-")
    }
  }
}
