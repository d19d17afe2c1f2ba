package com.fenbeno.coord.tuples;

import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonNumber;
import com.lanlenex.jsonite.JsonValueSupplier;

/**
 * This class represents a bounding box given by its north, east, south and west edges.
 * <p>
 * As an {@code JsonValueSupplier} the {@code BoundingBox} can trivially be translated to JSON.
 */
public class BoundingBox implements JsonValueSupplier {

    private final double north;
    private final double east;
    private final double south;
    private final double west;

    public BoundingBox(double north, double east, double south, double west) {
        this.north = north;
        this.east = east;
        this.south = south;
        this.west = west;
    }

    /**
     * Reads the same north, east, south, west order that toValue writes. A JSON null gives a null
     * box, and any length other than four throws.
     */
    public static BoundingBox fromJson(JsonElement json) {
        if (json.isNull()) {
            return null;
        }

        final JsonArray array = json.asArray();
        if (array.size() != 4) {
            throw new IllegalArgumentException("Expected 4 elements");
        }

        return new BoundingBox(array.get(0).asNumber().asDouble(), array.get(1).asNumber().asDouble(),
                array.get(2).asNumber().asDouble(), array.get(3).asNumber().asDouble());
    }

    /**
     * Computes the bounding box that contains both the first and the second bounding box specified.
     *
     * @param first  the first bounding box
     * @param second the second bounding box
     * @return the bounding box that contains both, first and second bounding boxes.
     */
    public static BoundingBox union(BoundingBox first, BoundingBox second) {
        // A null argument counts as empty, so union(null, b) returns b and union(null, null)
        // returns null.
        if (first == null) return second;
        if (second == null) return first;

        return new BoundingBox(Math.max(first.north, second.north), Math.max(first.east, second.east),
                Math.min(first.south, second.south), Math.min(first.west, second.west));
    }

    @Override
    public JsonElement toValue() {
        final JsonArray array = new JsonArray();
        array.add(JsonNumber.fromNumber(north));
        array.add(JsonNumber.fromNumber(east));
        array.add(JsonNumber.fromNumber(south));
        array.add(JsonNumber.fromNumber(west));
        return array;
    }

    /**
     * @return the center of this {@code BoundingBox} as measured in the geographic coordinate system.
     */
    public ProjectedPoint getCenter() {
        // The x value is the midpoint of east and west, and the y value the midpoint of north and
        // south. For east 10, west 4, north 50, south 40 the center is (7, 45).
        return new ProjectedPoint(CoordinateType.geodetic, (east + west) / 2.0, (north + south) / 2.0);
    }

    public double getEast() {
        return east;
    }

    public double getNorth() {
        return north;
    }

    public double getHeight() {
        return north - south;
    }

    public double getSouth() {
        return south;
    }

    public double getWest() {
        return west;
    }

    public double getWidth() {
        return east - west;
    }

    /**
     * @param other the bounding box with which to check the intersection
     * @return {@code true} if the two bounding boxes overlap, {@code false} otherwise
     */
    public boolean intersects(BoundingBox other) {
        // The comparisons are strict, so boxes that only share an edge or a corner do not
        // intersect.
        return other.south < north && south < other.north && other.west < east && west < other.east;
    }

    @Override
    public String toString() {
        return "{" +
                "north=" + north +
                ", east=" + east +
                ", south=" + south +
                ", west=" + west +
                " (" + getWidth() + "x" + getHeight() + ")" +
                '}';
    }
}
