/*
 * Immutable position with float coordinates, where NaN marks a missing value.
 */
package com.fenbeno.model;

public final class SimplePosition3D implements Position3D {
    public static final int STABILITY = 0;

    private final float lat;

    private final float lng;

    private final float alt;

    /**
     * Pass Float.NaN for any unknown coordinate; the matching has method then returns false.
     */
    public SimplePosition3D( float lat, float lng, float alt ) {
        this.lat = lat;
        this.lng = lng;
        this.alt = alt;
    }

    @Override
    public float getAlt() {
        return alt;
    }

    @Override
    public float getLat() {
        return lat;
    }

    @Override
    public float getLng() {
        return lng;
    }

    @Override
    public boolean hasAlt() {
        // NaN is the only absent marker; zero counts as present.
        return !Float.isNaN( alt );
    }

    @Override
    public boolean hasLat() {
        return !Float.isNaN( lat );
    }

    @Override
    public boolean hasLng() {
        return !Float.isNaN( lng );
    }
}
