/*
 * Reads and writes the tracking angle stored in Preferences as a PreferenceExpression, with write
 * delegating to writeTrackingAngle so both paths set the same trackingAngle property.
 */
package com.lanlenex.ninja.expr

import com.dranoria.Preferences

/**
 * Tracking angle preference.
 */
public class TrackingAnglePreference : PreferenceExpression<Float>() {

    override fun write(preferences: Preferences, value: Float) {
        writeTrackingAngle(preferences, value)
    }

    override fun loadValue(prefs: Preferences): Float = prefs.trackingAngle

    protected fun writeTrackingAngle(prefs: Preferences, angle: Float) {
        prefs.trackingAngle = angle
    }
}
