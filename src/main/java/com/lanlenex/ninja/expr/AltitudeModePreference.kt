/*
 * Exposes the stored altitude mode string as an expression, read from and written to the
 * altitudeMode preference.
 */
package com.lanlenex.ninja.expr

import com.dranoria.Preferences

class AltitudeModePreference : PreferenceExpression<String>() {

    override fun loadValue(prefs: Preferences): String {
        return prefs.altitudeMode
    }

    override fun write(prefs: Preferences, value: String) {
        prefs.altitudeMode = value
    }
}
