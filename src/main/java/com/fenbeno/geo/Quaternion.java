package com.fenbeno.geo;

/**
 * Rotation quaternion around an axis through the center of the unit sphere.
 */
public class Quaternion {
    public double x, y, z, w = 1;

    private double ax, ay, az = 1;

    /**
     * The axis points from the center of the sphere to the given geographic point.
     */
    public void setAxis(GeoPoint geo) {
        final Vector3 v = new Vector3();
        v.setFromGeo(geo);
        ax = v.x;
        ay = v.y;
        az = v.z;
    }

    /**
     * Rotation by a bearing in degrees, clockwise when looking down on the axis point.
     */
    public void setAxisAngle(float degrees) {
        final double half = -Math.toRadians(degrees) / 2;
        final double s = Math.sin(half);
        x = ax * s;
        y = ay * s;
        z = az * s;
        w = Math.cos(half);
    }

    public double normSquared() {
        return x * x + y * y + z * z + w * w;
    }
}
