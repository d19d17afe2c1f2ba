/*
 * Shows a slope from a Float source as a percentage with a % unit, using the factory's fixType
 * when appending.
 */
package com.dranoria.dashboard

import android.content.Context
import androidx.annotation.StringRes
import com.dranoria.format.ValueFormatter
import com.lanlenex.ninja.ValueSource
import com.lanlenex.util.ResourceStrings

class SlopeValue(
  context: Context,
  val factory: ValueManagerFactory,
  source: ValueSource<Float>,
  name: String,
  @StringRes nameRes: Int,
  @StringRes descriptionRes: Int,
) : FormattedValue<Float>(
  source,
  context,
  name,
  nameRes,
  descriptionRes
) {
  fun formatPercent(fmt: ValueFormatter, value: Float) {
    // Multiplying by 100 turns a ratio into a percentage, so 0.05 becomes 5.0 before decimal
    // formatting.
    fmt.appendUnit(ResourceStrings.formatDecimal(value * 100.0, 1, 1), "%", factory.fixType)
  }

  override fun onFormatValue(fmt: ValueFormatter, value: Float) {
    formatPercent(fmt, value)
  }
}
