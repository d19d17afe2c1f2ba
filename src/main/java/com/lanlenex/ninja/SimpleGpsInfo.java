package com.lanlenex.ninja;

import android.location.Location;
import android.net.Uri;

import com.lanlenex.util.LocationUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link GpsInfo} detached from any source: an empty location with unknown status, as held by
 * an expression before its first fix arrives.
 */
public final class SimpleGpsInfo implements GpsInfo {

    private final Location location = LocationUtils.createEmptyLocation();

    @Override
    public void stop() {
    }

    @Override
    public boolean isGps() {
        return LocationUtils.isGpsProvider(location);
    }

    @NotNull
    @Override
    public Location getLocation() {
        return location;
    }

    @NotNull
    @Override
    public Status getStatus() {
        return Status.UNKNOWN;
    }

    @NotNull
    @Override
    public String statusMessage() {
        return "";
    }

    @Nullable
    @Override
    public Uri getUri() {
        return null;
    }
}
