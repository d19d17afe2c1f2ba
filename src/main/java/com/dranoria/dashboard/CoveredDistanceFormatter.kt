/*
 * Function object that writes a distance through the builder manager's formatter, reading the
 * factory's fixType anew on each call.
 */
package com.dranoria.dashboard

import com.dranoria.format.ValueFormatter

class CoveredDistanceFormatter(
  private val setup: ValueManagerFactory.ValueManagerBuilder,
  private val factory: ValueManagerFactory
) : (ValueFormatter, Float) -> Unit {
  fun formatCoveredDistance(fmt: ValueFormatter, value: Float) {
    setup.manager.formatter.formatDistance(fmt, value, factory.fixType)
  }

  override fun invoke(fmt: ValueFormatter, value: Float) = formatCoveredDistance(fmt, value)
}
