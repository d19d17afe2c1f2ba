package com.fenbeno.coord.tuples;

/**
 * A simple coordinate tuple that holds three double values that represent longitude, latitude
 * and the height. It represents a geographic coordinate measured in a geodetic datum.
 */
public class GeodeticCoordinate extends CoordinateTuple {

    /**
     * The longitude in radians.
     */
    private final double longitude;

    /**
     * The latitude in radians.
     */
    private final double latitude;

    /**
     * The elevation.
     */
    private final double height;

    public GeodeticCoordinate(CoordinateType coordinateType, double longitude, double latitude, double height) {
        super(coordinateType);
        this.longitude = longitude;
        this.latitude = latitude;
        this.height = height;
    }

    public GeodeticCoordinate(CoordinateType coordinateType, double longitude, double latitude) {
        // The height defaults to 0.0.
        this(coordinateType, longitude, latitude, 0.0);
    }

    public static GeodeticCoordinate fromDegrees(double lon, double lat) {
        // Converts degrees to the radians stored internally. For example, fromDegrees(180, 90)
        // stores roughly (3.1416, 1.5708).
        return new GeodeticCoordinate(CoordinateType.geodetic, Math.toRadians(lon), Math.toRadians(lat));
    }

    @Override
    public CoordinateType getType() {
        return CoordinateType.geodetic;
    }

    public double getHeight() {
        return height;
    }

    /**
     * Returns the latitude in radians.
     * @return the latitude in radians as the double precision floating point number
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLatitudeDegrees() {
        return Math.toDegrees(latitude);
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLongitudeDegrees() {
        return Math.toDegrees(longitude);
    }

    @Override
    public String toString() {
        // Prints the stored radians, not degrees, with latitude first.
        return "{lat=" + latitude + ", lon=" + longitude + "}";
    }

}
