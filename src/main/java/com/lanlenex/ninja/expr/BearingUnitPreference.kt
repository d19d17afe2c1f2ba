/*
 * Exposes the stored bearing unit string as an expression, read from and written to the bearing
 * preference.
 */
package com.lanlenex.ninja.expr

import com.dranoria.Preferences

class BearingUnitPreference : PreferenceExpression<String>() {

    override fun loadValue(prefs: Preferences): String {
        return prefs.bearing
    }

    override fun write(prefs: Preferences, unit: String) {
        prefs.bearing = unit
    }
}
