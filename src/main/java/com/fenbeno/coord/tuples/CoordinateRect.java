package com.fenbeno.coord.tuples;

import com.lanlenex.jsonite.JsonValueSupplier;
import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonNumber;
import com.lanlenex.jsonite.JsonElement;

/**
 * Represents a rectangular area using angular coordinates.
 * Minimum longitude cannot be larger than maximum longitude
 * and the area cannot include a pole or wrap around 180°
 * longitude.
 */
public class CoordinateRect implements JsonValueSupplier {
    private final double north;
    private final double east;
    private final double south;
    private final double west;

    /**
     * Creates a new area with the given range.
     *
     * @param north northern bound.
     * @param east eastern bound.
     * @param south southern bound.
     * @param west western bound.
     */
    public CoordinateRect(double north, double east, double south, double west) {
        this.north = north;
        this.east = east;
        this.south = south;
        this.west = west;
    }

    public boolean intersects(CoordinateRect other) {
        // Comparisons are strict, so rectangles that only share an edge or corner do not
        // intersect. Neither rectangle may wrap 180° longitude.
        return other.south < north && south < other.north && other.west < east && west < other.east;
    }

    public double getNorth() {
        return north;
    }

    public double getEast() {
        return east;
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

    public double getHeight() {
        return north - south;
    }

    public MapProjectionPoint center() {
        // Takes the plain midpoint, with longitude as easting and latitude as northing. For
        // example, east 10, west 4, north 50, south 46 gives (7, 48).
        return new MapProjectionPoint(CoordinateType.geodetic,(this.east + this.west) / 2, (this.north + this.south) / 2);
    }

    @Override
    public JsonElement toValue() {
        // Writes north, east, south, west, the same order parseJson reads back.
        JsonArray arr = new JsonArray();
        arr.add(JsonNumber.of(north));
        arr.add(JsonNumber.of(east));
        arr.add(JsonNumber.of(south));
        arr.add(JsonNumber.of(west));
        return arr;
    }

    /**
     * Creates the maximum rectangle that is guaranteed to include both input rectangles. This works on
     * the assumption that no input rectangle contains one of the poles and no input rectangle
     * crosses the 180° longitude.
     *
     * @param rc1 first rectangle or {@code null}.
     * @param rc2 second rectangle or {@code null}.
     * @return the union of both rectangles or {@code null} if both input rectangles are {@code null}.
     */
    public static CoordinateRect union(CoordinateRect rc1, CoordinateRect rc2) {
        // If only rc1 is null, rc2 is returned unchanged, even when it is null. If only rc2 is
        // null, the rc1 instance itself is returned, which is harmless since fields are final.
        if (rc1 != null) {
            if (rc2 == null) {
                rc2 = rc1;
            } else {
                rc2 = new CoordinateRect(
                    Math.max(rc1.north, rc2.north),
                    Math.max(rc1.east, rc2.east),
                    Math.min(rc1.south, rc2.south),
                    Math.min(rc1.west, rc2.west)
                );
            }
        }
        return rc2;
    }

    public static CoordinateRect parseJson(JsonElement val) {
        final CoordinateRect retVal;
        // JSON null maps to null, so an absent rectangle round-trips. An array whose size is not
        // four throws.
        if (val.isNull()) {
            retVal = null;
        } else {
            JsonArray arr = val.asArray();
            if (arr.size() != 4) {
                throw new IllegalArgumentException("Expected 4 elements");
            }
            retVal = new CoordinateRect(arr.get(0).asNumber().asDouble(),
                arr.get(1).asNumber().asDouble(),
                arr.get(2).asNumber().asDouble(),
                arr.get(3).asNumber().asDouble()
            );
        }
        return retVal;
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
