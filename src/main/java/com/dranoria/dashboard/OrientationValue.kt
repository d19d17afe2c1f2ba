/*
 * Dashboard value that takes no ValueSource; its display is an OrientationWidget created with this
 * value and the given ThemeProvider.
 */
package com.dranoria.dashboard

import android.content.Context
import androidx.annotation.StringRes

class OrientationValue(
  context: Context,
  name: String, @StringRes nameRes: Int, @StringRes descriptionRes: Int
) : AbsValue(
  context,
  name, nameRes, descriptionRes
) {
  override fun onCreateWidget(context: Context, themeProvider: ThemeProvider) =
    OrientationWidget(context, this, themeProvider)
}
