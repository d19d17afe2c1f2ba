package com.lanlenex.ninja.expr

import com.dranoria.DranoRia
import com.dranoria.Preferences
import com.lanlenex.codegen.AbsPreferenceContainer
import com.lanlenex.ninja.ValueExpression

/**
 * An expression that represents a value stored in preferences.
 */
abstract class PreferenceExpression<T> : ValueExpression<T>() {

  private val prefs = AbsPreferenceContainer.newInstance(DranoRia.instance)

  /**
   * loadValue runs during base construction, before subclass properties are initialized, so
   * implementations must use only the prefs argument.
   */
  init {
    value = loadValue(prefs)
  }

  override fun setValue(value: T) {
    // Persisted before the in-memory value changes.
    saveValue(prefs, value)
    prefs.apply()

    super.setValue(value)
  }

  protected abstract fun loadValue(prefs: Preferences): T

  protected abstract fun saveValue(prefs: Preferences, value: T)
}
