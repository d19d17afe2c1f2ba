package com.dranoria.analytics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
    void init(@Nullable Context ctx);

    void trackScreen(@NotNull Activity activity);

    /**
     * Each event takes any number of name/value pairs, and the values may be of any type.
     */
    void logEvent(@NotNull String event, @NotNull Pair<String, ?>... params);
}
