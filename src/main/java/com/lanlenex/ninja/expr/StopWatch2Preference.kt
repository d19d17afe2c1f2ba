/*
 * Exposes the second stopwatch's stored JSON string as an expression, falling back to the null
 * stopwatch JSON when none is stored.
 */
package com.lanlenex.ninja.expr

import com.dranoria.Preferences
import com.lanlenex.ninja.StopWatch

class StopWatch2Preference : PreferenceExpression<String>() {

    override fun loadValue(prefs: Preferences): String {
        return prefs.stopWatch2 ?: StopWatch.getNullJson().toString()
    }

    override fun write(prefs: Preferences, value: String) {
        return prefs.setStopWatch2(value)
    }
}
