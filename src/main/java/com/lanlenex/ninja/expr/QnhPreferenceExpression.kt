/*
 * Maps the qnh preference onto a Float expression: loads read prefs.qnh, and writes go through
 * saveQnh.
 */
package com.lanlenex.ninja.expr

import com.dranoria.Preferences

class QnhPreferenceExpression : PreferenceExpression<Float>() {

  override fun write(prefs: Preferences, value: Float) {
    saveQnh(prefs, value)
  }

  override fun loadValue(prefs: Preferences): Float {
    return prefs.qnh
  }

  protected fun saveQnh(prefs: Preferences, f: Float) {
    prefs.qnh = f
  }
}
