package com.lanlenex.ninja;

import android.location.Location;
import android.net.Uri;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Source of position fixes and provider status for the expression layer.
 */
public interface GpsInfo {

    /**
     * Starts the source again, or gives it a boost when it is running.
     */
    default void start() {
    }

    void stop();

    /**
     * Asks the source for faster updates.
     */
    default void boost() {
    }

    @NotNull
    default String getProvider() {
        return String.valueOf(getLocation().getProvider());
    }

    /**
     * True when the location comes from the GPS provider.
     */
    boolean isGps();

    default boolean hasFix() {
        return isGps();
    }

    default boolean isEnabled() {
        return getStatus() != Status.DISABLED;
    }

    /**
     * True when the locations are replayed from a recorded track.
     */
    default boolean isReplay() {
        return false;
    }

    @NotNull
    Location getLocation();

    @NotNull
    Status getStatus();

    /**
     * Explains the status; empty when there is nothing to say.
     */
    @NotNull
    String statusMessage();

    /**
     * Nullable, unlike the other getters; callers must check it.
     */
    @Nullable
    Uri getUri();

    enum Status {
        AVAILABLE, OUT_OF_SERVICE, TEMPORARILY_UNAVAILABLE, DISABLED, ENABLED, UNKNOWN
    }
}
