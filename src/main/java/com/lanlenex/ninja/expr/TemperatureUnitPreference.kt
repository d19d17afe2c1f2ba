/*
 * Exposes the temperature unit string of Preferences as a preference expression, reading and
 * writing prefs.temperatureUnit.
 */
package com.lanlenex.ninja.expr

import com.dranoria.Preferences

class TemperatureUnitPreference : PreferenceExpression<String>() {
    override fun loadValue(prefs: Preferences): String {
        return prefs.temperatureUnit
    }

    override fun write(prefs: Preferences, t: String) {
        prefs.temperatureUnit = t
    }
}
