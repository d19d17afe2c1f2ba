// Stand-in for the Google Maps SDK's BitmapDescriptor (the SDK draws through Google Play
// services, which no machine here has): says which image a marker shows.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /** The bitmap given to fromBitmap, else null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The drawable given to fromResource, else 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** The hue of a default marker, else NaN. */
    public float getHue() {
        return hue;
    }
}
