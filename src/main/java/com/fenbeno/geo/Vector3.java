package com.fenbeno.geo;

/**
 * 3D vector that converts from and to geographic coordinates on the unit sphere.
 */
public class Vector3 {
    double x, y, z;

    public Vector3() {
    }

    /**
     * Unit vector with x toward lng 0 on the equator and z toward the north pole.
     */
    public void setFromGeo(GeoPoint geo) {
        final double lon = Math.toRadians(geo.lng);
        final double lat = Math.toRadians(geo.lat);
        this.x = Math.cos(lat) * Math.cos(lon);
        this.y = Math.cos(lat) * Math.sin(lon);
        this.z = Math.sin(lat);
    }

    public GeoPoint toGeo() {
        // atan2 returns longitude in [−180, 180]. asin needs z within [−1, 1]; any value outside
        // that range returns NaN.
        return new GeoPoint(Math.toDegrees(Math.atan2(y, x)),
                Math.toDegrees(Math.asin(z)));
    }
}
