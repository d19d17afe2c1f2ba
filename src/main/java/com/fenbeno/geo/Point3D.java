/*
 * Immutable three-float point that converts to and from a JSON object with the members x, y and z.
 * fromJson reads back what toValue writes, and equals and hashCode compare the exact float bits of
 * all three coordinates.
 */
package com.fenbeno.geo;

import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonValueSupplier;

/**
 * Immutable point in map space: x and y on the map plane, z the height or the view scale.
 */
public final class Point3D implements JsonValueSupplier {

    /**
     * Shared zero point; instances are immutable, so one instance can be reused everywhere.
     */
    public static final Point3D ORIGIN = new Point3D(0f, 0f, 0f);

    public final float xCoord;
    public final float yCoord;
    public final float zCoord;

    /**
     * A point on the plane alone, with z set to 0.
     */
    public Point3D(float x, float y) {
        this(x, y, 0f);
    }

    public Point3D(float x, float y, float z) {
        this.xCoord = x;
        this.yCoord = y;
        this.zCoord = z;
    }

    /**
     * Reads an object with the members x, y and z; a missing member is 0.
     */
    public static Point3D fromJson(JsonElement json) {
        final JsonObject o = json.asObject();
        return new Point3D(member(o, "x"), member(o, "y"), member(o, "z"));
    }

    /**
     * Both an absent member and a JSON null read as 0, so {"x": 1} gives (1, 0, 0).
     */
    private static float member(JsonObject o, String key) {
        final JsonElement v = o.get(key);
        return v == null || v.isNull() ? 0f : v.asFloat();
    }

    @Override
    public JsonObject toValue() {
        final JsonObject o = new JsonObject();
        o.putValue("x", xCoord);
        o.putValue("y", yCoord);
        o.putValue("z", zCoord);
        return o;
    }

    /**
     * Distance of the two points on the x/y plane.
     */
    public static double distance(Point3D a, Point3D b) {
        // The differences are taken in double before squaring, which lowers float rounding; z
        // plays no part.
        final double dx = a.xCoord - b.xCoord;
        final double dy = a.yCoord - b.yCoord;
        return Math.sqrt(dx * dx + dy * dy);
    }

    public Point3D offset(float dx, float dy, float dz) {
        return new Point3D(xCoord + dx, yCoord + dy, zCoord + dz);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Point3D)) {
            return false;
        }
        final Point3D p = (Point3D) o;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==, and
        // hashCode below uses floatToIntBits, which makes the same two distinctions, so equal
        // points always hash alike.
        return Float.compare(xCoord, p.xCoord) == 0 && Float.compare(yCoord, p.yCoord) == 0
                && Float.compare(zCoord, p.zCoord) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * Float.floatToIntBits(xCoord) + Float.floatToIntBits(yCoord))
                + Float.floatToIntBits(zCoord);
    }

    @Override
    public String toString() {
        return "Point3D(" + xCoord + ", " + yCoord + ", " + zCoord + ")";
    }
}
