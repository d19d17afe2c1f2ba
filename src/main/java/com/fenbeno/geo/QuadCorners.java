/*
 * Quadrilateral held as exactly four Positions, built from an array, a collection, eight floats in
 * longitude/latitude pairs, or a Rectangle that may be rotated by a bearing. To rotate, it turns
 * each corner into a unit-sphere vector, applies a 3x3 matrix built from a Quaternion and converts
 * the result back. bounds returns the axis-aligned box around the corners, and the JSON form is an
 * array of four Position objects that fromJson reads back.
 */
package com.fenbeno.geo;

import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonValueSupplier;

import java.util.Collection;

public class QuadCorners implements JsonValueSupplier {

    /**
     * Shared with the caller: the array constructor keeps the given array and getCorners returns
     * it, so a change on either side alters this object.
     */
    private final Position[] corners;

    public QuadCorners(Position[] corners) {
        if (corners.length != 4) {
            throw new IllegalArgumentException("Expected 4 corners");
        }
        this.corners = corners;
    }

    public QuadCorners(Collection<Position> corners) {
        // toArray with a length-4 array: more than four elements yield a longer array that fails
        // the length check, while fewer leave null slots and pass it.
        this(corners.toArray(new Position[4]));
    }

    public QuadCorners(Rectangle rectangle) {
        // Corners run top-left, top-right, bottom-right, bottom-left, with left/right as longitude
        // and top/bottom as latitude.
        this(new Position[]{
            new Position(rectangle.getLeft(), rectangle.getTop()),
            new Position(rectangle.getRight(), rectangle.getTop()),
            new Position(rectangle.getRight(), rectangle.getBottom()),
            new Position(rectangle.getLeft(), rectangle.getBottom())
        });
    }

    public QuadCorners(Rectangle rectangle, float bearing) {
        this(rotatedCorners(rectangle, bearing));
    }

    /**
     * Creates a QuadCorners
     *
     * @param values An array of 8 values with corners given at 0<->1, 2<->3,
     *               4<->5, 6<->7
     */
    public QuadCorners(float[] values) {
        if (values.length != 8) {
            throw new IllegalArgumentException("Expected 8 coordinates for 4 points");
        }
        this.corners = new Position[]{
            new Position(values[0], values[1]),
            new Position(values[2], values[3]),
            new Position(values[4], values[5]),
            new Position(values[6], values[7])
        };
    }

    // Rotates the rectangle's corners by the bearing around the axis through its center.
    private static Position[] rotatedCorners(Rectangle rectangle, float bearing) {
        Position center = rectangle.center();
        Quaternion rotater = new Quaternion();
        rotater.setAxis(new GeoPoint(center.getLng(), center.getLat()));
        rotater.setAxisAngle(bearing);
        Matrix3 rotationMatrix;
        {
            // The scale 2/|q|^2 lets a non-unit quaternion still give a pure rotation; a zero
            // quaternion keeps scale 0, every product below is then 0 and the matrix is the
            // identity, leaving the corners unchanged.
            double scale = 0;
            double len = rotater.normSquared();
            if (len > 0) {
                scale = 2 / len;
            }
            double xs = rotater.x * scale;
            double ys = rotater.y * scale;
            double zs = rotater.z * scale;
            double wx = rotater.w * xs;
            double wy = rotater.w * ys;
            double wz = rotater.w * zs;
            double xx = rotater.x * xs;
            double xy = rotater.x * ys;
            double xz = rotater.x * zs;
            double yy = rotater.y * ys;
            double yz = rotater.y * zs;
            double zz = rotater.z * zs;
            // Standard quaternion-to-rotation-matrix layout; Matrix3.transform applies its rows to
            // column vectors.
            rotationMatrix = new Matrix3(
                1 - (yy + zz), xy - wz, xz + wy,
                xy + wz, 1 - (zz + xx), yz - wx,
                xz - wy, yz + wx, 1 - (xx + yy));
        }
        GeoPoint[] corners = {
            new GeoPoint(rectangle.getLeft(), rectangle.getTop()),
            new GeoPoint(rectangle.getRight(), rectangle.getTop()),
            new GeoPoint(rectangle.getRight(), rectangle.getBottom()),
            new GeoPoint(rectangle.getLeft(), rectangle.getBottom())
        };
        Vector3 v = new Vector3();
        Position[] transformed = new Position[4];
        // One Vector3 is reused, which works because setFromGeo overwrites all three components
        // before each transform.
        for (int i = 0; i < corners.length; i++) {
            v.setFromGeo(corners[i]);
            rotationMatrix.transform(v);
            GeoPoint p = v.toGeo();
            transformed[i] = new Position((float) p.lng, (float) p.lat);
        }
        return transformed;
    }

    /**
     * Scans all four corners for the min and max latitude and longitude; longitudes are compared
     * as plain numbers, so corners at 179 and -179 give left -179 and right 179.
     */
    public Rectangle bounds() {
        float top = corners[0].getLat();
        float bottom = top;
        float left = corners[0].getLng();
        float right = left;
        for (int i = 1; i < corners.length; i++) {
            Position corner = corners[i];
            top = Math.max(top, corner.getLat());
            bottom = Math.min(bottom, corner.getLat());
            right = Math.max(right, corner.getLng());
            left = Math.min(left, corner.getLng());
        }
        return new Rectangle(top, right, bottom, left);
    }

    public Position[] getCorners() {
        return corners;
    }

    @Override
    public JsonElement toValue() {
        JsonArray array = new JsonArray();
        for (Position pos : corners) {
            array.add(pos.toValue());
        }
        return array;
    }

    public static QuadCorners fromJson(JsonElement element) {
        // A JSON null yields null rather than an instance; a non-null array must hold exactly four
        // elements.
        if (element.isNull()) {
            return null;
        }
        final JsonArray array = element.asArray();
        if (array.size() != 4) {
            throw new IllegalArgumentException("Expected 4 elements");
        }
        return new QuadCorners(new Position[]{
            Position.fromJson(array.get(0)),
            Position.fromJson(array.get(1)),
            Position.fromJson(array.get(2)),
            Position.fromJson(array.get(3))
        });
    }

    @Override
    public String toString() {
        return toValue().toString();
    }
}
