/*
 * Immutable longitude, latitude and height triple with the angles kept in radians. fromDegrees
 * converts to radians on the way in, and the *Degrees accessors convert back on the way out.
 */
package com.fenbeno.coord.tuples;

public class GeodeticCoordinates extends CoordinateTuple {

    private final double longitude;
    private final double latitude;
    private final double height;

    public GeodeticCoordinates(CoordinateType type, double longitude, double latitude, double height) {
        super(type);
        this.longitude = longitude;
        this.latitude = latitude;
        this.height = height;
    }

    public GeodeticCoordinates(CoordinateType type, double longitude, double latitude) {
        this(type, longitude, latitude, 0);
    }

    /**
     * Height defaults to 0. For example, fromDegrees(180, 90) stores π as longitude and π/2 as
     * latitude.
     */
    public static GeodeticCoordinates fromDegrees(double longitude, double latitude) {
        return new GeodeticCoordinates(CoordinateType.geodetic, Math.toRadians(longitude), Math.toRadians(latitude));
    }

    /**
     * Returns geodetic whatever type was passed to the constructor.
     */
    @Override
    public CoordinateType getType() {
        return CoordinateType.geodetic;
    }

    public double latitude() {
        return latitude;
    }

    public double latitudeDegrees() {
        return Math.toDegrees(latitude);
    }

    public double longitude() {
        return longitude;
    }

    public double longitudeDegrees() {
        return Math.toDegrees(longitude);
    }

    public double height() {
        return height;
    }

    /**
     * Prints the raw radian values with latitude first and leaves out height.
     */
    @Override
    public String toString() {
        return "{" +
            "lat=" + latitude +
            ", lon=" + longitude +
            '}';
    }

}
