/*
 * Read access to latitude, longitude and altitude, each of which may be absent.
 */
package com.fenbeno.model;

public interface Position3D {
    float getAlt();

    float getLat();

    float getLng();

    boolean hasAlt();

    boolean hasLat();

    boolean hasLng();
}
