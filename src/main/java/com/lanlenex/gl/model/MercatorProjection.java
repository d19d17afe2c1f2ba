/*
 * Converts between longitude/latitude in degrees and spherical Mercator plane coordinates in
 * meters, where both axes span ±ORIGIN_SHIFT. Two in-place routines do the math on flat arrays of
 * x,y pairs: toMercatorInPlace turns degrees into meters, and fromMercatorInPlace turns meters
 * into degrees. Every other converter copies its input into such an array, runs one of the two and
 * wraps the result, so each method's direction is set by the routine it calls.
 */
package com.lanlenex.gl.model;

import com.fenbeno.geo.BoundingBox;
import com.fenbeno.geo.Point3D;
import com.fenbeno.geo.Position;
import com.fenbeno.geo.Quadrangle;
import com.fenbeno.geo.QuadCorners;
import com.fenbeno.geo.Rectangle;
import com.fenbeno.util.IndexedList;
import com.lanlenex.gl.FloatVertexData;

public class MercatorProjection {

    /**
     * Earth's equatorial radius in meters.
     */
    public static final float EARTH_RADIUS = 6378137;

    /**
     * π times the radius, which is half the equator's length: about 20037508.34 m.
     */
    public static final float ORIGIN_SHIFT = (float) (2 * Math.PI * EARTH_RADIUS / 2.0);

    /**
     * The latitude whose Mercator y equals ORIGIN_SHIFT, which makes the projected world square.
     */
    private static final float MAX_LATITUDE = 85.0511f;

    /**
     * Mercator projection bounds.
     */
    public final static BoundingBox WORLD_BOUNDS =
            BoundingBox.fromEdges(-ORIGIN_SHIFT, ORIGIN_SHIFT, ORIGIN_SHIFT, -ORIGIN_SHIFT);

    /**
     * Mercator World Box. Clockwise vertices, starting with upper left corner.
     */
    public final static Quadrangle WORLD_BOX = new Quadrangle(
            -ORIGIN_SHIFT, ORIGIN_SHIFT,
            ORIGIN_SHIFT, ORIGIN_SHIFT,
            ORIGIN_SHIFT, -ORIGIN_SHIFT,
            -ORIGIN_SHIFT, -ORIGIN_SHIFT
    );

    /**
     * World bounds in latitude and longitude.
     */
    public final static Rectangle WORLD_LAT_LNG_BOUNDS =
            new Rectangle(MAX_LATITUDE, -180, -MAX_LATITUDE, 180);

    private MercatorProjection() {
    }

    public static float metersToDegrees(float meters) {
        // Degrees per meter at the equator
        return (float) (meters * 8.983152841195214e-06);
    }

    /**
     * Mercator stretches distances by this factor at a latitude; ScaleBar divides plane meters by
     * it to get ground meters, e.g. it divides by 2 at 60°.
     */
    public static double secant(double degrees) {
        return 1.0 / Math.cos(Math.toRadians(degrees));
    }

    /**
     * 111319.49 is 2π · EARTH_RADIUS / 360, the reciprocal of the factor in metersToDegrees, so
     * the two undo each other.
     */
    public static float degreesToMeters(float degrees) {
        // Meters per degree at the equator
        return (float) (degrees * 111319.49079327358);
    }

    /**
     * Convert a Y coordinate on the map plane, which spans between
     * -{@link #ORIGIN_SHIFT} and {@link #ORIGIN_SHIFT}, to a latitude.
     *
     * @param y Y-coordinate on the map plane.
     * @return latitude in degrees.
     */
    public static double yToLatitude(double y) {
        // Inverse of the y formula in toMercatorInPlace: y = 0 gives 0°, and y = ORIGIN_SHIFT
        // gives 2·atan(e^π) − 90° ≈ 85.05°.
        return (Math.atan(Math.exp(y / ORIGIN_SHIFT * Math.PI)) * 2.0 - Math.PI / 2.0)
                * (180.0 / Math.PI);
    }

    /**
     * Reads the four corners as meters and returns them as degrees; mercatorQuadToBox goes the
     * other way.
     */
    public static QuadCorners toMercatorQuad(Quadrangle box) {
        IndexedList<Point3D> vertices = box.getCorners();
        float[] mlatlng = {
                vertices.get(0).xCoord, vertices.get(0).yCoord,
                vertices.get(1).xCoord, vertices.get(1).yCoord,
                vertices.get(2).xCoord, vertices.get(2).yCoord,
                vertices.get(3).xCoord, vertices.get(3).yCoord,
        };
        fromMercatorInPlace(mlatlng);
        return new QuadCorners(mlatlng);
    }

    /**
     * Converts x and y from meters to degrees and passes z through unchanged.
     */
    public static Position latLngToMercator(Point3D lngLat) {
        float[] v = new float[]{
                lngLat.xCoord, lngLat.yCoord
        };
        fromMercatorInPlace(v);
        return new Position(v[0], v[1], lngLat.zCoord);
    }

    public static void fromMercatorInPlace(float[] v) {
        // The array must hold whole pairs, because an odd length fails at the last index. x scales
        // linearly, so ORIGIN_SHIFT becomes 180°.
        for (int i = 0; i < v.length; i += 2) {
            v[i] = (float) (v[i] * 180.0 / ORIGIN_SHIFT);
            v[i + 1] = (float) (MercatorProjection.yToLatitude(v[i + 1]));
        }
    }

    /**
     * Treats x and y as degrees and returns meters.
     */
    public static Point3D mercatorToLatLng(float x, float y) {
        float[] v = {x, y};
        toMercatorInPlace(v);
        return new Point3D(v[0], v[1]);
    }

    /**
     * Converts longitude and latitude to meters; altitude is dropped.
     */
    public static Point3D mercatorPointToLatLng(Position position) {
        float[] v = {position.getLng(), position.getLat()};
        toMercatorInPlace(v);
        return new Point3D(v[0], v[1]);
    }

    public static Quadrangle mercatorQuadToBox(QuadCorners quad) {
        Position[] positions = quad.getCorners();
        float v[] = {
                positions[0].getLng(), positions[0].getLat(),
                positions[1].getLng(), positions[1].getLat(),
                positions[2].getLng(), positions[2].getLat(),
                positions[3].getLng(), positions[3].getLat(),
        };
        toMercatorInPlace(v);
        return new Quadrangle(v);
    }

    /**
     * The left/top and right/bottom edges are converted as two points and then rebuilt as a box in
     * meters.
     */
    public static BoundingBox latLngBoundsToMercator(Rectangle bounds) {
        float[] v = {
                bounds.getLeft(), bounds.getTop(),
                bounds.getRight(), bounds.getBottom()
        };
        toMercatorInPlace(v);
        return BoundingBox.fromEdges(v[0], v[1], v[2], v[3]);
    }

    public static void setMercatorPosition(FloatVertexData buffer, float xDgr, float yDgr) {
        float[] m = {xDgr, yDgr};
        toMercatorInPlace(m);
        buffer.appendXY(m[0], m[1]);
    }

    public static void setMercatorVertex(FloatVertexData buffer, int index, float xDgr, float yDgr) {
        float[] m = {xDgr, yDgr};
        toMercatorInPlace(m);
        buffer.setX(index, m[0]);
        buffer.setY(index, m[1]);
    }

    public static void toMercatorInPlace(float[] v) {
        for (int i = 0; i < v.length; i += 2) {
            v[i] = v[i] * ORIGIN_SHIFT / 180.0f;
            // Latitude 0 gives y = 0 and MAX_LATITUDE gives about ORIGIN_SHIFT; −90 gives ln 0, so
            // y becomes negative infinity.
            v[i + 1] = (float) (Math.log(Math.tan((v[i + 1] + 90.0) * Math.PI / 360.0)) / Math.PI
                    * ORIGIN_SHIFT);
        }
    }

}
