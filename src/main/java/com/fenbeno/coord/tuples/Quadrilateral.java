/*
 * Represents a shape with four projected corners that reads from and writes to a JSON array of
 * four [easting, northing] pairs. fromJson parses each element through ProjectedPoint.fromJson, so
 * every corner comes back typed geocentric. getBounds scans the corners for the extreme northing
 * and easting, and toString reuses the JSON form.
 */
package com.fenbeno.coord.tuples;

import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonValueSupplier;

/**
 * A simple {@code Shape} implementation that describes a quadrilateral as measured in the projected coordinate
 * system.
 */
public class Quadrilateral extends Shape<ProjectedPoint> implements JsonValueSupplier {

    private final ProjectedPoint[] corners;

    /**
     * Private, so instances come only from fromJson; the array is stored as given.
     */
    private Quadrilateral(ProjectedPoint[] corners) {
        if (corners.length != 4) {
            throw new IllegalArgumentException("Expected 4 corners");
        }
        this.corners = corners;
    }

    public static Quadrilateral fromJson(JsonElement json) {
        if (json.isNull()) {
            return null;
        }

        final JsonArray array = json.asArray();
        if (array.size() != 4) {
            throw new IllegalArgumentException("Expected 4 elements");
        }

        return new Quadrilateral(new ProjectedPoint[]{ProjectedPoint.fromJson(array.get(0)), ProjectedPoint.fromJson(array.get(1)),
                ProjectedPoint.fromJson(array.get(2)), ProjectedPoint.fromJson(array.get(3))
        });
    }

    @Override
    public JsonElement toValue() {
        final JsonArray array = new JsonArray();
        for (ProjectedPoint corner : corners) {
            array.add(corner.toValue());
        }
        return array;
    }

    @Override
    public BoundingBox getBounds() {
        final ProjectedPoint first = corners[0];
        double north = first.getNorthing();
        double east = first.getEasting();
        double south = north;
        double west = east;
        // Starts from corner 0 and widens the box corner by corner. For example, corners (0,0),
        // (10,5), (3,-2) and (8,9) give north 9, east 10, south -2 and west 0.
        for (int i = 1; i < corners.length; ++i) {
            final ProjectedPoint corner = corners[i];
            north = Math.max(north, corner.getNorthing());
            south = Math.min(south, corner.getNorthing());
            east = Math.max(east, corner.getEasting());
            west = Math.min(west, corner.getEasting());
        }
        return new BoundingBox(north, east, south, west);
    }

    @Override
    public ProjectedPoint[] getVertices() {
        // Returns the internal array itself, so changing its elements changes this quadrilateral.
        return corners;
    }

    @Override
    public String toString() {
        return toValue().toString();
    }
}
