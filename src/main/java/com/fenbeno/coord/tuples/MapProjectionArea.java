/*
 * Holds four MapProjectionPoint corners and reports their axis-aligned extent as a CoordinateRect.
 * The corners are built either from eight raw numbers or from JSON. toValue writes the corners as
 * a JSON array that parseJson reads back. Points read back through MapProjectionPoint.fromJson
 * carry geocentric type, while the double[] constructor makes geodetic points, so a round trip
 * through JSON changes the type of each corner.
 */
package com.fenbeno.coord.tuples;

import com.lanlenex.jsonite.JsonValueSupplier;
import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonElement;

public class MapProjectionArea extends CoordinateArea<MapProjectionPoint> implements JsonValueSupplier {

    private final MapProjectionPoint[] corners;

    /**
     * Used by parseJson. The array is stored as given, and any length other than four throws
     * IllegalArgumentException.
     */
    private MapProjectionArea(MapProjectionPoint[] corners) {
        if (corners.length != 4) {
            throw new IllegalArgumentException("Expected 4 corners");
        }
        this.corners = corners;
    }

    /**
     * Reads the array as easting, northing pairs: coords[0] and coords[1] form the first corner,
     * and so on up to coords[6] and coords[7].
     */
    public MapProjectionArea(double[] coords) {
        if (coords.length != 8) {
            throw new IllegalArgumentException("Expected 8 coordinates for 4 points");
        }
        corners = new MapProjectionPoint[] {
            new MapProjectionPoint(CoordinateType.geodetic, coords[0], coords[1]),
            new MapProjectionPoint(CoordinateType.geodetic, coords[2], coords[3]),
            new MapProjectionPoint(CoordinateType.geodetic, coords[4], coords[5]),
            new MapProjectionPoint(CoordinateType.geodetic, coords[6], coords[7])
        };
    }

    /**
     * Returns the stored array itself, so a caller writing into it changes this area and its
     * bounds.
     */
    @Override
    public MapProjectionPoint[] getCorners() {
        return corners;
    }

    @Override
    public CoordinateRect getBounds() {
        // Seeds all four bounds from the first corner, then widens them over the remaining
        // corners, with northing giving north and south and easting giving east and west. For
        // example, corners (1,2), (3,0), (2,5) and (0,1) give north 5, east 3, south 0 and west 0.
        MapProjectionPoint pt = corners[0];
        double south = pt.getNorthing();
        double north = south;
        double west = pt.getEasting();
        double east = west;
        for (int i = 1; i < corners.length; i++) {
            pt = corners[i];
            north = Math.max(north, pt.getNorthing());
            south = Math.min(south, pt.getNorthing());
            east = Math.max(east, pt.getEasting());
            west = Math.min(west, pt.getEasting());
        }
        return new CoordinateRect(north, east, south, west);
    }

    @Override
    public JsonElement toValue() {
        JsonArray arr = new JsonArray();
        for (MapProjectionPoint pt : corners) {
            arr.add(pt.toValue());
        }
        return arr;
    }

    /**
     * A JSON null yields null. Any array whose size is not four throws IllegalArgumentException
     * before any corner is parsed.
     */
    public static MapProjectionArea parseJson(JsonElement jsonValue) {
        final MapProjectionArea retVal;
        if (jsonValue.isNull()) {
            retVal = null;
        } else {
            JsonArray arr = jsonValue.asArray();
            if (arr.size() != 4) {
                throw new IllegalArgumentException("Expected 4 elements");
            }
            retVal = new MapProjectionArea(new MapProjectionPoint[]{
                MapProjectionPoint.fromJson(arr.get(0)),
                MapProjectionPoint.fromJson(arr.get(1)),
                MapProjectionPoint.fromJson(arr.get(2)),
                MapProjectionPoint.fromJson(arr.get(3))
            });
        }
        return retVal;
    }

    /**
     * Uses the JSON array form, so the output lists each corner as an [easting, northing] pair.
     */
    @Override
    public String toString() {
        return toValue().toString();
    }
}
