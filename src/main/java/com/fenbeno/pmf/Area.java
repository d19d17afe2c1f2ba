/*
 * Represents a quadrilateral on the map as four (longitude, latitude) corner positions, built from
 * an array, a collection, eight floats, a segment's edges, or a segment rotated about its center.
 * Rotation turns a quaternion into a 3x3 matrix and moves each corner through a 3D vector before
 * converting back to geographic coordinates. getBounds reduces the corners to an axis-aligned
 * Segment, and toValue and parseJson convert to and from a four-element JSON array of positions.
 */
package com.fenbeno.pmf;

import com.fenbeno.geo.GeoPoint;
import com.fenbeno.geo.Matrix3;
import com.fenbeno.geo.Position;
import com.fenbeno.geo.Quaternion;
import com.fenbeno.geo.Vector3;

import com.lanlenex.jsonite.JsonValueSupplier;
import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonElement;

import java.util.Collection;

public class Area implements JsonValueSupplier {

    /**
     * Exactly four corners; the array is kept as passed and getCorners hands back that same array,
     * so changes through either are visible here.
     */
    private final Position[] corners;

    public Area(final Position[] corners) {
        if (corners.length != 4) {
            throw new IllegalArgumentException("Expected 4 corners");
        }
        this.corners = corners;
    }

    public Area(final Collection<Position> corners) {
        // A collection with other than four elements yields an array of that length and fails the
        // length check.
        this(corners.toArray(new Position[0]));
    }

    /**
     * Corners run north-west, north-east, south-east, south-west, with each Position taking
     * longitude first.
     */
    public Area(final Segment segment) {
        corners = new Position[]{
                new Position(segment.getWest(), segment.getNorth()),
                new Position(segment.getEast(), segment.getNorth()),
                new Position(segment.getEast(), segment.getSouth()),
                new Position(segment.getWest(), segment.getSouth()),
        };
    }

    public Area(final Segment segment, final float rotation) {
        this(rotated(segment, rotation));
    }

    /**
     * Values are read as four longitude, latitude pairs in corner order; e.g. {0,1, 2,1, 2,0, 0,0}
     * gives corners (0,1), (2,1), (2,0), (0,0).
     */
    public Area(final float[] coords) {
        if (coords.length != 8) {
            throw new IllegalArgumentException("Expected 8 coordinates for 4 points");
        }
        corners = new Position[]{
                new Position(coords[0], coords[1]),
                new Position(coords[2], coords[3]),
                new Position(coords[4], coords[5]),
                new Position(coords[6], coords[7]),
        };
    }

    /**
     * Builds the rotation around an axis taken from the segment's center, then applies it to the
     * same four corners, in the same order, that the plain Segment constructor uses.
     */
    private static Position[] rotated(final Segment segment, final float rotation) {
        final Position center = segment.center();
        final Quaternion q = new Quaternion();
        q.setAxis(new GeoPoint(center.getLng(), center.getLat()));
        q.setAxisAngle(rotation);
        // Convert the quaternion into a rotation matrix.
        final double N = q.normSquared();
        // Scaling by 2/N keeps the matrix a pure rotation even when the quaternion is not unit
        // length; a zero quaternion gives s = 0 and so the identity matrix, leaving the corners in
        // place.
        final double s = N > 0 ? 2.0 / N : 0.0;

        final double X = q.x * s, Y = q.y * s, Z = q.z * s;
        final double wX = q.w * X, wY = q.w * Y, wZ = q.w * Z;
        final double xX = q.x * X, xY = q.x * Y, xZ = q.x * Z;
        final double yY = q.y * Y, yZ = q.y * Z, zZ = q.z * Z;

        final Matrix3 m = new Matrix3(
                1.0 - (yY + zZ), xY - wZ, xZ + wY,
                xY + wZ, 1.0 - (xX + zZ), yZ - wX,
                xZ - wY, yZ + wX, 1.0 - (xX + yY)
        );

        final GeoPoint[] coords = new GeoPoint[4];
        coords[0] = new GeoPoint(segment.getWest(), segment.getNorth());
        coords[1] = new GeoPoint(segment.getEast(), segment.getNorth());
        coords[2] = new GeoPoint(segment.getEast(), segment.getSouth());
        coords[3] = new GeoPoint(segment.getWest(), segment.getSouth());

        final Vector3 pt = new Vector3();
        final Position[] result = new Position[4];
        for (int i = 0; i < coords.length; ++i) {
            pt.setFromGeo(coords[i]);
            m.transform(pt);
            final GeoPoint lngLat = pt.toGeo();
            // Results are narrowed to float, so any precision beyond float is dropped.
            result[i] = new Position((float) lngLat.lng, (float) lngLat.lat);
        }
        return result;
    }

    public Position[] getCorners() {
        return corners;
    }

    /**
     * Starts from the first corner and widens the extent with each other one; e.g. corners (1,5),
     * (3,6), (4,2), (0,3) as (lng, lat) give north 6, south 2, east 4, west 0.
     */
    public Segment getBounds() {
        Position pt = corners [0];
        float south = pt.getLat();
        float north = south;
        float west = pt.getLng();
        float east = west;
        for (int i = 1; i < corners.length; ++i) {
            pt = corners[i];
            north = Math.max(north, pt.getLat());
            south = Math.min(south, pt.getLat());
            east = Math.max(east, pt.getLng());
            west = Math.min(west, pt.getLng());
        }
        return new Segment(north, east, south, west);
    }

    @Override
    public JsonElement toValue() {
        final JsonArray array = new JsonArray();
        for (final Position pt : corners) {
            array.add(pt.toValue());
        }
        return array;
    }

    /**
     * JSON null maps to a null Area; otherwise the element must be an array of exactly four
     * positions, else IllegalArgumentException.
     */
    public static Area parseJson(final JsonElement json) {
        if (json.isNull()) {
            return null;
        }
        final JsonArray array = json.asArray();
        if (array.size() != 4) {
            throw new IllegalArgumentException("Expected 4 elements");
        }
        return new Area(
                new Position[]{
                        Position.fromJson(array.get(0)),
                        Position.fromJson(array.get(1)),
                        Position.fromJson(array.get(2)),
                        Position.fromJson(array.get(3)),
                }
        );
    }

    @Override
    public String toString() {
        return toValue().toString();
    }

}
