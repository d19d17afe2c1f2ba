package com.fenbeno.coord.tuples;

import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonElement;

/**
 * A simple two dimensional coordinate tuple that holds eastern and northern coordinate values.
 * It represents a projected coordinate. The coordinate type of the {@code CoordinateTuple} class
 * will determine the projection type.
 */
public class ProjectedPoint extends CoordinateTuple {

    private double easting;
    private double northing;

    public ProjectedPoint(CoordinateType coordinateType, double easting, double northing) {
        super(coordinateType);
        this.easting = easting;
        this.northing = northing;
    }

    public static ProjectedPoint fromJson(JsonElement element) {
        final JsonArray array = element.asArray();
        // Reads easting and then northing, matching toValue, and tags the point as geocentric. Any
        // elements after the second are ignored.
        return new ProjectedPoint(CoordinateType.geocentric, array.get(0).asDouble(), array.get(1).asDouble());
    }

    @Override
    public JsonElement toValue() {
        // A two-element array with easting first.
        return JsonArray.fromObjects(easting, northing);
    }

    public double getEasting() {
        return easting;
    }

    public double getNorthing() {
        return northing;
    }

    public void setEasting(double easting) {
        this.easting = easting;
    }

    public void setNorthing(double northing) {
        this.northing = northing;
    }

    /**
     * Creates a new instance of the {@code ProjectedPoint} whose eastern and northern coordinates
     * are displaced by {@code deltaEasting} and {@code deltaNorthing}.
     *
     * @param deltaEasting  delta of easting
     * @param deltaNorthing delta of northing
     * @return new instance of this class with translated coordinates and the same type
     */
    public ProjectedPoint translate(double deltaEasting, double deltaNorthing) {
        // Returns a new point and leaves this one unchanged. Translating (100, 200) by (5, -10)
        // gives (105, 190).
        return new ProjectedPoint(getType(), easting + deltaEasting, northing + deltaNorthing);
    }

    @Override
    public String toString() {
        return "{easting=" + easting + ",northing=" + northing + '}';
    }

}
