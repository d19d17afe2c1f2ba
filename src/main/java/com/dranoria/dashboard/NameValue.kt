/*
 * Shows a String from a ValueSource unchanged, passing 1.6f as the extra FormattedValue argument
 * that AltitudeValue and SlopeValue leave at its default.
 */
package com.dranoria.dashboard

import android.content.Context
import androidx.annotation.StringRes
import com.dranoria.format.ValueFormatter
import com.lanlenex.ninja.ValueSource

class NameValue(
  context: Context,
  source: ValueSource<String>,
  name: String,
  @StringRes nameRes: Int,
  @StringRes descriptionRes: Int,
) : FormattedValue<String>(
  source,
  context, name, nameRes, descriptionRes, 1.6f
) {
  override fun onFormatValue(fmt: ValueFormatter, value: String) {
    fmt.append(value)
  }
}
