/*
 * Sends events to Firebase Analytics by turning each key/value pair into a Bundle entry whose type
 * depends on the value's runtime type. trackScreen reports an activity as a screen_view event
 * through the same logEvent path. init switches collection on or off from a stored preference.
 */
package com.dranoria.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.lanlenex.codegen.AbsPreferenceContainer
import com.lanlenex.util.GpsLog

class FirebaseEngine : AnalyticsTracker {
    private val firebase = Firebase.analytics

    override fun logEvent(name: String, vararg params: Pair<String, Any?>) {
        GpsLog.debug("Logging event \"$name\"")
        val bundle = Bundle()
        for ((key, value) in params) {
            // Int values widen to long and Float values to double. Booleans, other types and null
            // become strings; Kotlin's toString on a null Any? gives "null". For example, "count"
            // to 3 is stored as the long 3.
            when (value) {
                is String -> bundle.putString(key, value)
                is Int -> bundle.putLong(key, value.toLong())
                is Long -> bundle.putLong(key, value)
                is Float -> bundle.putDouble(key, value.toDouble())
                is Double -> bundle.putDouble(key, value)
                is Boolean -> bundle.putString(key, value.toString())
                else -> bundle.putString(key, value.toString())
            }
        }
        firebase.logEvent(name, bundle)
    }

    override fun init(context: Context?) {
        val preferenceContainer = AbsPreferenceContainer.newInstance(context)
        Firebase.analytics.setAnalyticsCollectionEnabled(preferenceContainer.isCaptureUsageStats)
    }

    override fun trackScreen(activity: Activity) {
        // simpleName gives the short class name, and name gives the fully qualified one.
        logEvent("screen_view",
            "screen_name" to activity.javaClass.simpleName,
            "screen_class" to activity.javaClass.name
        )
    }
}
