package com.fenbeno.pmf;

import com.lanlenex.jsonite.HasJson;
import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonValue;

import java.util.Collection;

/**
 * A quadrilateral given by four corner locations, serialised as a four-element JSON array.
 */
public class Area implements HasJson {

    private final Location[] corners;

    public Area(final Location[] corners) {
        if (corners.length != 4) {
            throw new IllegalArgumentException("Expected 4 corners");
        }
        this.corners = corners;
    }

    public Area(final Collection<Location> corners) {
        // A collection with more than four elements yields a longer array and fails the length
        // check.
        this(corners.toArray(new Location[4]));
    }

    public Area(final Segment segment) {
        // Corners run north-west, north-east, south-east, south-west.
        corners = new Location[]{
                new Location(segment.getWest(), segment.getNorth()),
                new Location(segment.getEast(), segment.getNorth()),
                new Location(segment.getEast(), segment.getSouth()),
                new Location(segment.getWest(), segment.getSouth()),
        };
    }

    public Area(final Segment segment, final float rotation) {
        this(rotated(segment, rotation));
    }

    /**
     * Coordinates are pairs for each corner in order, each pair passed as (coords[2i],
     * coords[2i+1]).
     */
    public Area(final float[] coords) {
        if (coords.length != 8) {
            throw new IllegalArgumentException("Expected 8 coordinates for 4 points");
        }
        corners = new Location[]{
                new Location(coords[0], coords[1]),
                new Location(coords[2], coords[3]),
                new Location(coords[4], coords[5]),
                new Location(coords[6], coords[7]),
        };
    }

    /**
     * Rotates the segment's corners about its center, working on the sphere rather than in
     * degrees.
     */
    private static Location[] rotated(final Segment segment, final float rotation) {
        final Location center = segment.center();
        final Quaternion q = new Quaternion();
        q.fromSpherical(new LngLat(center.getLongitude(), center.getLatitude()));
        q.rotate(rotation);
        // Convert the quaternion into a rotation matrix.
        final double N = q.length2();
        // Scaling by 2/N gives a valid rotation even for a non-unit quaternion. A zero quaternion
        // makes s = 0, so the matrix is the identity and the corners stay unchanged.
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

        // Same corner order as the Segment constructor, so rotated and unrotated areas match.
        final LngLat[] coords = new LngLat[4];
        coords[0] = new LngLat(segment.getWest(), segment.getNorth());
        coords[1] = new LngLat(segment.getEast(), segment.getNorth());
        coords[2] = new LngLat(segment.getEast(), segment.getSouth());
        coords[3] = new LngLat(segment.getWest(), segment.getSouth());

        final Point3 pt = new Point3();
        final Location[] result = new Location[4];
        for (int i = 0; i < coords.length; ++i) {
            pt.fromSpherical(coords[i]);
            m.apply(pt);
            final LngLat lngLat = pt.toSpherical();
            result[i] = new Location((float) lngLat.lng, (float) lngLat.lat);
        }
        return result;
    }

    public Location[] getCorners() {
        return corners;
    }

    /**
     * Axis-aligned box around the corners. For example, latitudes 10 to 12 and longitudes 5 to 8
     * give north 12, south 10, east 8, west 5.
     */
    public Segment getBounds() {
        Location pt = corners [0];
        float south = pt.getLatitude();
        float north = south;
        float west = pt.getLongitude();
        float east = west;
        for (int i = 1; i < corners.length; ++i) {
            pt = corners[i];
            north = Math.max(north, pt.getLatitude());
            south = Math.min(south, pt.getLatitude());
            east = Math.max(east, pt.getLongitude());
            west = Math.min(west, pt.getLongitude());
        }
        return new Segment(north, east, south, west);
    }

    @Override
    public JsonValue asJson() {
        final JsonArray array = new JsonArray();
        for (final Location pt : corners) {
            array.add(pt.asJson());
        }
        return array;
    }

    public static Area parseJson(final JsonValue json) {
        // A JSON null yields no area rather than an error.
        if (json.isNull()) {
            return null;
        }
        final JsonArray array = json.asArray();
        if (array.size() != 4) {
            throw new IllegalArgumentException("Expected 4 elements");
        }
        return new Area(
                new Location[]{
                        Location.fromJson(array.get(0)),
                        Location.fromJson(array.get(1)),
                        Location.fromJson(array.get(2)),
                        Location.fromJson(array.get(3)),
                }
        );
    }

    @Override
    public String toString() {
        return asJson().toString();
    }

}
