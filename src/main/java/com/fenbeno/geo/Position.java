/*
 * Immutable geographic point stored as float longitude, latitude and optional altitude, where a
 * NaN altitude means none and UNSET marks an all-NaN position. It converts to and from a JSON
 * object keyed lon, lat and alt, leaving out alt when absent, and toString prints that JSON.
 * Distances and bearings between points come from an iterative inverse Vincenty solution on the
 * WGS84 ellipsoid, reached directly with raw degrees or through inverseTo on an instance.
 */
package com.fenbeno.geo;

import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonNumber;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonValueSupplier;

public final class Position implements JsonValueSupplier {

    // Constants of the WGS84 ellipsoid.

    private static final int MAX_ITERATIONS = 20;

    private static final double EQUATORIAL_RADIUS = 6378137.0;
    /**
     * Used as the semi-minor axis b in the final distance; the iteration itself works from
     * FLATTENING and SECOND_ECCENTRICITY_SQUARED.
     */
    private static final double POLAR_RADIUS = 6356752.3142;
    private static final double FLATTENING = 0.0033528106718309896;
    private static final double SECOND_ECCENTRICITY_SQUARED = 0.006739496756586903;

    private static final String KEY_LAT = "lat";
    private static final String KEY_LON = "lon";
    private static final String KEY_ALT = "alt";

    /**
     * Both coordinates are NaN, and the two-argument constructor makes the altitude NaN too, so
     * hasAlt is false.
     */
    public static final Position UNSET = new Position(Float.NaN, Float.NaN);

    private final float lng;
    private final float lat;
    private final float alt;

    public Position(float longitude, float latitude) {
        this(longitude, latitude, Float.NaN);
    }

    public Position(float longitude, float latitude, float altitude) {
        super();
        this.lng = longitude;
        this.lat = latitude;
        this.alt = altitude;
    }

    // Inverse Vincenty formula on the WGS84 ellipsoid: result[0] receives the
    // distance in meters, result[1] the initial and result[2] the final bearing
    // in degrees, as far as the array is long.
    // Input angles are in degrees
    public static void inverseVincenty(float lat1, float lon1, float lat2,
            float lon2, float[] result) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double lambda1 = Math.toRadians(lon1);
        double lambda2 = Math.toRadians(lon2);
        double l = lambda2 - lambda1;
        // Reduced latitudes on the auxiliary sphere: tan u = (1 - f) tan phi.
        double u1 = Math.atan((1 - FLATTENING) * Math.tan(phi1));
        double u2 = Math.atan((1 - FLATTENING) * Math.tan(phi2));
        double cosu1 = Math.cos(u1);
        double cosu2 = Math.cos(u2);
        double sinu1 = Math.sin(u1);
        double sinu2 = Math.sin(u2);
        double cosu1_cosu2 = cosu1 * cosu2;
        double sinu1_sinu2 = sinu1 * sinu2;
        double sin_lambda = 0;
        double cos_lambda = 0;
        double sin_sigma;
        double sigma = 0;
        double sin_alpha;
        double delta_sigma = 0;
        double a = 0;
        // The longitude difference on the auxiliary sphere starts equal to the ellipsoidal
        // difference l and is refined on each pass.
        double lambda = l;
        int i = 0;
        while (true) {
            double temp;
            double u;
            double C;
            double lambda_old = lambda;
            cos_lambda = Math.cos(lambda);
            sin_lambda = Math.sin(lambda);
            temp = (cosu2 * sin_lambda);
            // u here is the second term of sin sigma; it is reused below for u squared = cos2
            // alpha times e'2.
            u = (cosu1 * sinu2 - sinu1 * cosu2 * cos_lambda);
            sin_sigma = Math.sqrt(temp * temp + u * u);
            double cos_sigma = (sinu1_sinu2 + cosu1_cosu2 * cos_lambda);
            sigma = Math.atan2(sin_sigma, cos_sigma);
            // Coincident points give sin sigma 0, so sin alpha is forced to 0 instead of dividing
            // by zero.
            sin_alpha = (sin_sigma == 0) ? 0 : (cosu1_cosu2 * sin_lambda / sin_sigma);
            double cos2_alpha = 1 - sin_alpha * sin_alpha;
            // cos2 alpha is 0 for a line along the equator, where this term is taken as 0.
            double cos_2sigma_m = (cos2_alpha == 0) ? 0 : (cos_sigma - (2 * sinu1_sinu2) / cos2_alpha);
            u = (cos2_alpha * SECOND_ECCENTRICITY_SQUARED);
            a = 1 + (u / 16384)
                    * (4096 + u * (-768 + u * (320 - 175 * u)));
            double b = (u / 1024) * (256 + u * (-128 + u * (74 - 47 * u)));
            C = (FLATTENING / 16) * cos2_alpha
                    * (4 + FLATTENING * (4 - 3 * cos2_alpha));
            double cos_2sigma_m_2 = (cos_2sigma_m * cos_2sigma_m);
            delta_sigma = b
                    * sin_sigma
                    * (cos_2sigma_m + (b / 4)
                    * ((-1 + 2 * cos_2sigma_m_2) * cos_sigma - (b / 6) * cos_2sigma_m
                    * (-3 + 4 * sin_sigma * sin_sigma)
                    * (-3 + 4 * cos_2sigma_m_2)));
            lambda = l
                    + (1 - C)
                    * FLATTENING
                    * sin_alpha
                    * (sigma + C * sin_sigma
                    * (cos_2sigma_m + C * cos_sigma * (-1 + 2 * cos_2sigma_m * cos_2sigma_m)));
            // Stops when the relative change falls below 1e-12 or after MAX_ITERATIONS passes. For
            // two identical points lambda is 0 and the ratio is 0/0 = NaN, which is never below
            // the bound, so the loop runs all 20 passes; the distance is still 0 because sigma =
            // atan2(0, 1) = 0.
            if (Math.abs((lambda - lambda_old) / lambda) < 1E-12
                    || ++i >= MAX_ITERATIONS) {
                break;
            }
        }
        // Distance s = b·A·(sigma - delta sigma); result needs at least one element, and shorter
        // arrays just skip the bearings.
        result[0] = (float) (a * POLAR_RADIUS * (sigma - delta_sigma));
        if (result.length > 1) {
            // atan2 gives bearings in degrees from -180 to 180, not normalized to 0..360.
            result[1] = (float) Math.toDegrees(Math.atan2(cosu2 * sin_lambda,
                    cosu1 * sinu2 - sinu1 * cosu2 * cos_lambda));
            if (result.length > 2) {
                result[2] = (float) Math.toDegrees(Math.atan2(cosu1
                        * sin_lambda, -sinu1 * cosu2 + cosu1 * sinu2
                        * cos_lambda));
            }
        }
    }

    public static Position fromJson(JsonElement element) {
        JsonObject object = element.asObject();
        return new Position(object.get(KEY_LON).asFloat(), object.get(
                KEY_LAT).asFloat(), object.get(KEY_ALT).asFloat());
    }

    @Override
    public JsonElement toValue() {
        JsonObject position = new JsonObject();
        position.put(KEY_LON, JsonNumber.fromNumber(this.lng));
        position.put(KEY_LAT, JsonNumber.fromNumber(this.lat));
        if (hasAlt()) {
            position.put(KEY_ALT, JsonNumber.fromNumber(this.alt));
        }
        return position;
    }

    /**
     * This position is the start point, so result[1] is the bearing from here toward the argument.
     */
    public void inverseTo(Position position, float[] result) {
        inverseVincenty(lat, lng, position.getLat(), position.getLng(), result);
    }

    public float getAlt() {
        return this.alt;
    }

    public float getLat() {
        return this.lat;
    }

    public float getLng() {
        return this.lng;
    }

    public boolean hasAlt() {
        return !Float.isNaN(this.alt);
    }

    /**
     * The arguments put latitude first while the constructor takes longitude first, and the
     * altitude is dropped: Position(10, 50, 200).offset(1, 2) gives lng 12, lat 51 and no
     * altitude.
     */
    public Position offset(float latOffset, float lngOffset) {
        return new Position(this.lng + lngOffset, this.lat + latOffset);
    }

    @Override
    public String toString() {
        return toValue().toString();
    }
}
