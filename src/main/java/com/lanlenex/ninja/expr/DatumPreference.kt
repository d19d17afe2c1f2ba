/*
 * Exposes the datum string of Preferences as a preference expression, reading and writing
 * prefs.datum.
 */
package com.lanlenex.ninja.expr

import com.dranoria.Preferences

class DatumPreference : PreferenceExpression<String>() {
    override fun loadValue(prefs: Preferences): String {
        return prefs.datum
    }

    override fun write(prefs: Preferences, unit: String) {
        prefs.datum = unit
    }
}
