package com.lanlenex.ninja;

import android.location.Location;
import android.net.Uri;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Source of position fixes and provider status for the expression layer.
 */
public interface GpsInfo {

    void start();

    void stop();

    boolean isRunning();

    @NotNull
    String getProvider();

    boolean hasFix();

    @NotNull
    Location getLocation();

    @NotNull
    Status getStatus();

    /**
     * Nullable, unlike the other getters; callers must check it.
     */
    @Nullable
    Uri getUri();

    enum Status {
        AVAILABLE, OUT_OF_SERVICE, TEMPORARILY_UNAVAILABLE, DISABLED, ENABLED, UNKNOWN
    }
}
