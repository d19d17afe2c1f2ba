package com.lanlenex.ninja;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class SatelliteInfo {
    public static final int STABILITY_FLAG = 0;

    private final boolean enabled;
    private final boolean visible;
    private final float minDistance;
    private final float maxDistance;
    private final float scale;
    private final int color;

    public SatelliteInfo(final boolean enabled, final boolean visible,
                         final float minDistance, final float maxDistance,
                         final float scale, final int color) {
        this.enabled = enabled;
        this.visible = visible;
        this.minDistance = minDistance;
        this.maxDistance = maxDistance;
        this.scale = scale;
        this.color = color;
    }

    public float getMinDistance() {
        return minDistance;
    }

    public float getMaxDistance() {
        return maxDistance;
    }

    public int getColor() {
        return color;
    }

    public float getScale() {
        return scale;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
