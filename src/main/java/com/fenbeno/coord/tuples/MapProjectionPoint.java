package com.fenbeno.coord.tuples;

import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonElement;

/**
 * Represents coordinates in a rectangular coordinate system.
 */
public class MapProjectionPoint extends CoordinateTuple {

    private double easting;
    private double northing;

    public MapProjectionPoint(CoordinateType type, double easting, double northing) {
        super(type);
        this.easting = easting;
        this.northing = northing;
    }

    public double getEasting() {
        return easting;
    }

    public void setEasting(double easting) {
        this.easting = easting;
    }

    public double getNorthing() {
        return northing;
    }

    public void setNorthing(double northing) {
        this.northing = northing;
    }

    /**
     * @param dx easting to add.
     * @param dy northing to add.
     * @return a shifted copy of this point.
     */
    public MapProjectionPoint shift(double dx, double dy) {
        // Returns a new point that keeps the type and leaves this one unchanged. For example,
        // (100, 200) shifted by (5, -10) gives (105, 190).
        return new MapProjectionPoint(getType(), easting + dx, northing + dy);
    }

    @Override
    public String toString() {
        return "{" + "easting="+ easting +",northing="+ northing +"}";
    }

    @Override
    public JsonElement toValue() {
        // Written as a two-element array of easting then northing, without the type.
        return JsonArray.of(easting, northing);
    }

    public static MapProjectionPoint fromJson(JsonElement jsonValue) {
        JsonArray arr = jsonValue.asArray();
        // Reads elements 0 and 1 as easting and northing as double values. The result always has
        // geocentric type, because JSON does not carry it.
        return new MapProjectionPoint(CoordinateType.geocentric, arr.get(0).asDouble(), arr.get(1).asDouble());
    }

}
