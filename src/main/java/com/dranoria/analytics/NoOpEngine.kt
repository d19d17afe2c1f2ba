package com.dranoria.analytics

import android.app.Activity
import android.content.Context

/**
 * Implements the tracker with empty bodies, so events are dropped when Firebase is not configured.
 */
class NoOpEngine : AnalyticsTracker {
    override fun logEvent(name: String, vararg params: Pair<String, Any?>) {
    }

    override fun init(context: Context?) {
    }

    override fun trackScreen(activity: Activity) {
    }
}
