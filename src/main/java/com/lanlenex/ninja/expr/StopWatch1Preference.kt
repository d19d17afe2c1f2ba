/*
 * Exposes the first stopwatch's stored JSON string as an expression, falling back to the null
 * stopwatch JSON when none is stored.
 */
package com.lanlenex.ninja.expr

import com.dranoria.Preferences
import com.lanlenex.ninja.StopWatch

class StopWatch1Preference : PreferenceExpression<String>() {

    override fun loadValue(prefs: Preferences): String {
        return prefs.stopWatch1 ?: StopWatch.getNullJson().toString()
    }

    override fun write(prefs: Preferences, value: String) {
        prefs.setStopWatch1(value)
    }
}
