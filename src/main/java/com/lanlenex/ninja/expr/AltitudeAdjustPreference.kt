/*
 * Exposes the stored altitude offset as a float expression, read from and written to the
 * altitudeAdjust preference.
 */
package com.lanlenex.ninja.expr

import com.dranoria.Preferences

class AltitudeAdjustPreference : PreferenceExpression<Float>() {

    override fun loadValue(prefs: Preferences): Float {
        return prefs.altitudeAdjust
    }

    override fun write(prefs: Preferences, adjust: Float) {
        prefs.altitudeAdjust = adjust
    }
}
