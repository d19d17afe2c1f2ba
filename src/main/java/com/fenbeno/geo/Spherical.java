/*
 * Great-circle geometry on a sphere of mean radius EARTH_RADIUS in meters, with GeoPoint
 * coordinates in degrees. Each public result is built from two private helpers: centralAngle, the
 * haversine angle between two points, and initialBearing, the forward azimuth in radians from 0 to
 * 2π. Cross-track and along-track distances of a point from the start→end great circle combine
 * these, and crossTrackAndAlong returns both from one set of intermediates.
 */
package com.fenbeno.geo;

public class Spherical {
    public static final double EARTH_RADIUS = 6371000;

    public static double alongPathDistance(GeoPoint start, GeoPoint end, GeoPoint point) {
        double ad13 = centralAngle(start, point);
        double xt13 = crossTrackAngle(start, end, point);
        // acos returns 0..π, so the along-track distance is never negative, even for a point
        // behind start.
        return Math.acos(Math.cos(ad13) / Math.cos(xt13))
                * EARTH_RADIUS;
    }

    public static double bearing(GeoPoint s, GeoPoint e) {
        return Math.toDegrees(initialBearing(s, e));
    }

    private static double initialBearing(GeoPoint s, GeoPoint e) {
        final double lat1 = Math.toRadians(s.lat);
        final double lat2 = Math.toRadians(e.lat);
        final double lng1 = Math.toRadians(s.lng);
        final double lng2 = Math.toRadians(e.lng);
        final double y = Math.sin(lng2 - lng1) * Math.cos(lat2);
        final double x = Math.cos(lat1)
                * Math.sin(lat2)
                - Math.sin(lat1)
                * Math.cos(lat2)
                * Math.cos(lng2 - lng1);
        // Maps atan2's -π..π into 0..2π: -π/2 gives floor(-0.25) = -1, so -π/2 + 2π = 3π/2, that
        // is 270 degrees.
        return positiveMod(Math.atan2(y, x), 2 * Math.PI);
    }

    public static double crossTrackDistance(GeoPoint start, GeoPoint end, GeoPoint point) {
        final double xt13 = crossTrackAngle(start, end, point);
        return xt13 * EARTH_RADIUS;
    }

    private static double crossTrackAngle(GeoPoint start, GeoPoint end, GeoPoint point) {
        final double ad13 = centralAngle(start, point);
        final double bearing13 = initialBearing(start, point);
        final double bearing12 = initialBearing(start, end);
        // Positive to the right of the path, as in crossTrackAndAlong.
        return Math.asin(Math.sin(ad13)
                * Math.sin(bearing13 - bearing12));
    }

    public static double haversineDistance(GeoPoint s, GeoPoint e) {
        return centralAngle(s, e) * EARTH_RADIUS;
    }

    private static double centralAngle(GeoPoint s, GeoPoint e) {
        final double lat1 = Math.toRadians(s.lat);
        final double lat2 = Math.toRadians(e.lat);
        final double lng1 = Math.toRadians(s.lng);
        final double lng2 = Math.toRadians(e.lng);
        // Haversine: 2·asin(sqrt(sin²(Δlat/2) + cos lat1·cos lat2·sin²(Δlng/2))), which stays
        // accurate for small separations.
        return 2 * Math.asin(Math.sqrt(square(Math.sin((lat1 - lat2) / 2))
                + Math.cos(lat1)
                * Math.cos(lat2)
                * square(Math.sin((lng1 - lng2) / 2))));
    }

    private static double positiveMod(double a, double b) {
        return a - b * Math.floor(a / b);
    }

    private static final double square(double a) {
        return a * a;
    }

    public static void crossTrackAndAlong(GeoPoint start, GeoPoint end, GeoPoint point,
                                          double[] result) {
        final double ad13 = centralAngle(start, point);
        final double bearing13 = initialBearing(start, point);
        final double bearing12 = initialBearing(start, end);
        final double xt13 = Math.asin(Math.sin(ad13)
                * Math.sin(bearing13 - bearing12));
        // Same along-track formula as alongPathDistance, reusing xt13 so the central angle and
        // bearings are computed only once.
        final double ad1x = Math.acos(Math.cos(ad13) / Math.cos(xt13));
        result[0] = xt13 * EARTH_RADIUS;
        result[1] = ad1x * EARTH_RADIUS;
    }
}
