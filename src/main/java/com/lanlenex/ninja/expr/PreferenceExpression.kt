package com.lanlenex.ninja.expr

import com.dranoria.DranoRia
import com.dranoria.Preferences
import com.lanlenex.codegen.AbsPreferenceContainer
import com.lanlenex.ninja.ValueExpression

/**
 * An expression that represents a value stored in preferences.
 */
abstract class PreferenceExpression<T> : ValueExpression<T>() {

  private val prefs = AbsPreferenceContainer.newInstance(DranoRia.getInstance())

  /**
   * Read from the preferences on each get, so a setting changed elsewhere (the settings screen)
   * reaches the runtime's expression.
   */
  override var value: T
    get() = loadValue(prefs)
    set(value) {
      // Persisted before the in-memory value changes.
      write(prefs, value)
      prefs.apply()

      super.value = value
    }

  /**
   * loadValue runs during base construction, before subclass properties are initialized, so
   * implementations must use only the prefs argument.
   */
  init {
    value = loadValue(prefs)
  }

  protected abstract fun loadValue(prefs: Preferences): T

  protected abstract fun write(prefs: Preferences, value: T)
}
