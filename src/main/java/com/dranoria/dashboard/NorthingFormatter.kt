/*
 * Formats a northing as a distance using the static Formatting helper with the held Context,
 * reading the factory's fixType each time it is invoked.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.format.Formatting
import com.dranoria.format.ValueFormatter

class NorthingFormatter(
  private val context: Context,
  private val factory: ValueManagerFactory
) : (ValueFormatter, Float) -> Unit {
  fun formatNorthing(fmt: ValueFormatter, value: Float) {
    Formatting.formatDistance(
      context,
      fmt,
      value,
      factory.fixType
    )
  }

  override fun invoke(fmt: ValueFormatter, value: Float) = formatNorthing(fmt, value)
}
