package com.dranoria.analytics;

import I3.k_2;
import I3.l_2;

import android.app.Activity;
import android.content.Context;

import kotlin.Pair;

/**
 * An interface to analytics trackers which can receive events and screen views.
 */
public interface AnalyticsTracker {

    /**
     * Called once with a context that may be absent; the other methods expect a non-null argument.
     */
    void init(@l_2 Context ctx);

    void trackScreen(@k_2 Activity activity);

    /**
     * Each event takes any number of name/value pairs, and the values may be of any type.
     */
    void logEvent(@k_2 String event, @k_2 Pair<String, ?>... params);
}
