/*
 * Exposes the stored angular unit string as an expression, read from and written to the
 * angularUnit preference.
 */
package com.lanlenex.ninja.expr

import com.dranoria.Preferences

class AngularUnitPreference : PreferenceExpression<String>() {

    override fun loadValue(prefs: Preferences): String {
        return prefs.angularUnit
    }

    override fun write(prefs: Preferences, unit: String) {
        prefs.angularUnit = unit
    }
}
