/*
 * Builds three- and seven-parameter datums and shifts geodetic coordinates between two datums. The
 * transform method first turns latitude, longitude and height into earth-centred x, y, z on the
 * source ellipsoid. It then applies the source datum's shift to WGS 84 in place and undoes the
 * target datum's shift from WGS 84 on the same array. Finally it converts the array back to
 * geodetic on the target ellipsoid. The define methods pass embedded as false and the create
 * methods pass true. SevenParamDatum keeps its rotations in radians for shifting and in arc
 * seconds for JSON.
 */
package com.fenbeno.coord;

import com.fenbeno.coord.tuples.CoordinateType;
import com.fenbeno.coord.tuples.GeodeticCoordinate;
import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonObject;

/**
 * Builds datums and shifts geodetic coordinates between them through geocentric coordinates on
 * WGS 84. The shift parameters of a datum are those from the datum to WGS 84.
 */
public final class DatumFactory {

    /**
     * Seven-parameter rotations are given in arc seconds.
     */
    private static final double ARC_SECOND = Math.PI / (180.0 * 3600.0);

    private DatumFactory() {
    }

    /**
     * A registered three-parameter datum. Bounds are in degrees.
     */
    public static Datum defineThreeParam(String code, String name, Ellipsoid ellipsoid,
            double deltaX, double sigmaX, double deltaY, double sigmaY, double deltaZ, double sigmaZ,
            double southLatitude, double northLatitude, double westLongitude, double eastLongitude) {
        return new ThreeParamDatum(code, name, ellipsoid, deltaX, sigmaX, deltaY, sigmaY, deltaZ, sigmaZ,
                southLatitude, northLatitude, westLongitude, eastLongitude, false);
    }

    /**
     * A three-parameter datum defined outside the registry, e.g. read from JSON.
     */
    public static Datum createThreeParam(String code, String name, Ellipsoid ellipsoid,
            double deltaX, double sigmaX, double deltaY, double sigmaY, double deltaZ, double sigmaZ,
            double southLatitude, double northLatitude, double westLongitude, double eastLongitude) {
        return new ThreeParamDatum(code, name, ellipsoid, deltaX, sigmaX, deltaY, sigmaY, deltaZ, sigmaZ,
                southLatitude, northLatitude, westLongitude, eastLongitude, true);
    }

    /**
     * A registered seven-parameter datum: shifts in metres, rotations in arc seconds and the scale
     * as a difference from 1.
     */
    public static Datum defineSevenParam(String code, String name, Ellipsoid ellipsoid,
            double deltaX, double deltaY, double deltaZ, double rotationX, double rotationY,
            double rotationZ, double scaleFactor) {
        return new SevenParamDatum(code, name, ellipsoid, deltaX, deltaY, deltaZ, rotationX, rotationY,
                rotationZ, scaleFactor, false);
    }

    public static Datum createSevenParam(String code, String name, Ellipsoid ellipsoid,
            double deltaX, double deltaY, double deltaZ, double rotationX, double rotationY,
            double rotationZ, double scaleFactor) {
        return new SevenParamDatum(code, name, ellipsoid, deltaX, deltaY, deltaZ, rotationX, rotationY,
                rotationZ, scaleFactor, true);
    }

    /**
     * The coordinate, given in datum from, expressed in datum to. The height is carried along.
     */
    public static GeodeticCoordinate transform(Datum from, GeodeticCoordinate coordinate, Datum to) {
        // This is an identity check only. Two distinct datums with equal parameters still go
        // through the full round trip.
        if (from == to) {
            return coordinate;
        }
        // One array is changed in place by each step, so the order geocentric, toWgs84, fromWgs84,
        // geodetic must be kept.
        final double[] xyz = toGeocentric(from.getEllipsoid(), coordinate);
        toWgs84(from, xyz);
        fromWgs84(to, xyz);
        return toGeodetic(to.getEllipsoid(), xyz);
    }

    /**
     * The same as {@link #transform}.
     */
    public static GeodeticCoordinate createTransform(Datum from, GeodeticCoordinate coordinate, Datum to) {
        return transform(from, coordinate, to);
    }

    /**
     * nu is the prime-vertical radius of curvature and e2 is the squared eccentricity derived from
     * the flattening. For latitude 0, longitude 0 and height 0 the result is x = a, y = 0, z = 0.
     */
    static double[] toGeocentric(Ellipsoid ellipsoid, GeodeticCoordinate c) {
        final double a = ellipsoid.getSemiMajorAxis();
        final double f = ellipsoid.getFlattening();
        final double e2 = f * (2 - f);
        final double lat = c.getLatitude();
        final double lon = c.getLongitude();
        final double h = c.getHeight();
        final double sin = Math.sin(lat);
        final double nu = a / Math.sqrt(1 - e2 * sin * sin);
        return new double[]{
                (nu + h) * Math.cos(lat) * Math.cos(lon),
                (nu + h) * Math.cos(lat) * Math.sin(lon),
                (nu * (1 - e2) + h) * sin
        };
    }

    /**
     * Inverts toGeocentric by fixed-point iteration on latitude. It starts from the value for a
     * point on the surface and always runs ten rounds, with no convergence test.
     */
    static GeodeticCoordinate toGeodetic(Ellipsoid ellipsoid, double[] xyz) {
        final double a = ellipsoid.getSemiMajorAxis();
        final double f = ellipsoid.getFlattening();
        final double e2 = f * (2 - f);
        final double p = Math.hypot(xyz[0], xyz[1]);
        final double lon = Math.atan2(xyz[1], xyz[0]);
        double lat = Math.atan2(xyz[2], p * (1 - e2));
        double nu = a;
        for (int i = 0; i < 10; i++) {
            final double sin = Math.sin(lat);
            nu = a / Math.sqrt(1 - e2 * sin * sin);
            lat = Math.atan2(xyz[2] + e2 * nu * sin, p);
        }
        final double sin = Math.sin(lat);
        nu = a / Math.sqrt(1 - e2 * sin * sin);
        final double cos = Math.cos(lat);
        // Near the poles cos(lat) approaches zero, so the height is taken from z instead of
        // dividing p by the cosine.
        final double h = Math.abs(cos) > 1e-10 ? p / cos - nu : Math.abs(xyz[2]) - nu * (1 - e2);
        // This constructor takes longitude before latitude, the same order Datums.toCoordinate
        // uses.
        return new GeodeticCoordinate(CoordinateType.geodetic, lon, lat, h);
    }

    /**
     * Applies a datum's parameters in the datum-to-WGS-84 direction. The seven-parameter case uses
     * the small-angle Helmert form, and WGS 72 uses fixed values. The default case adds the three
     * shifts and covers both threeParamDatum and wgs84Datum.
     */
    private static void toWgs84(Datum datum, double[] xyz) {
        switch (datum.getDatumType()) {
            case sevenParamDatum: {
                final SevenParamDatum d = (SevenParamDatum) datum;
                final double x = xyz[0], y = xyz[1], z = xyz[2];
                // The scale is a difference from 1. For example, 20e-6 applied to x = 4,000,000 m
                // adds 80 m.
                xyz[0] = x + d.getDeltaX() + y * d.rz - z * d.ry + d.scale * x;
                xyz[1] = y + d.getDeltaY() - x * d.rz + z * d.rx + d.scale * y;
                xyz[2] = z + d.getDeltaZ() + x * d.ry - y * d.rx + d.scale * z;
                break;
            }
            case wgs72Datum: {
                // WGS 72 to WGS 84: 4.5 m along z, 0.554" about z and a scale of 0.2263 ppm.
                final double rz = 0.554 * ARC_SECOND;
                final double s = 0.2263e-6;
                final double x = xyz[0], y = xyz[1], z = xyz[2];
                xyz[0] = x + y * rz + s * x;
                xyz[1] = y - x * rz + s * y;
                xyz[2] = z + 4.5 + s * z;
                break;
            }
            default:
                xyz[0] += datum.getDeltaX();
                xyz[1] += datum.getDeltaY();
                xyz[2] += datum.getDeltaZ();
                break;
        }
    }

    /**
     * Reverses toWgs84 by removing the shifts first, then applying rotation and scale with
     * opposite signs. This inverse matches the forward step only to first order in the rotations
     * and scale.
     */
    private static void fromWgs84(Datum datum, double[] xyz) {
        switch (datum.getDatumType()) {
            case sevenParamDatum: {
                final SevenParamDatum d = (SevenParamDatum) datum;
                final double x = xyz[0] - d.getDeltaX();
                final double y = xyz[1] - d.getDeltaY();
                final double z = xyz[2] - d.getDeltaZ();
                xyz[0] = x - y * d.rz + z * d.ry - d.scale * x;
                xyz[1] = y + x * d.rz - z * d.rx - d.scale * y;
                xyz[2] = z - x * d.ry + y * d.rx - d.scale * z;
                break;
            }
            case wgs72Datum: {
                final double rz = 0.554 * ARC_SECOND;
                final double s = 0.2263e-6;
                // The 4.5 m along z is taken off before rotation and scale, mirroring the forward
                // step, which adds it after them.
                final double x = xyz[0], y = xyz[1], z = xyz[2] - 4.5;
                xyz[0] = x - y * rz - s * x;
                xyz[1] = y + x * rz - s * y;
                xyz[2] = z - s * z;
                break;
            }
            // Three-parameter and WGS 84 datums: the shift is simply subtracted.
            default:
                xyz[0] -= datum.getDeltaX();
                xyz[1] -= datum.getDeltaY();
                xyz[2] -= datum.getDeltaZ();
                break;
        }
    }

    /**
     * A datum given by a shift of the centre, with its standard deviations and area of use.
     */
    static final class ThreeParamDatum extends Datum {
        /**
         * The standard deviations are only written to JSON; the shift does not use them.
         */
        private final double sigmaX;
        private final double sigmaY;
        private final double sigmaZ;

        ThreeParamDatum(String code, String name, Ellipsoid ellipsoid, double deltaX, double sigmaX,
                double deltaY, double sigmaY, double deltaZ, double sigmaZ, double southLatitude,
                double northLatitude, double westLongitude, double eastLongitude, boolean embedded) {
            // The Datum constructor takes the ellipsoid before the name, and its bounds in west,
            // east, south, north order. This constructor receives them as south, north, west,
            // east.
            super(code, ellipsoid, name, DatumType.threeParamDatum, deltaX, deltaY, deltaZ,
                    westLongitude, eastLongitude, southLatitude, northLatitude, embedded);
            this.sigmaX = sigmaX;
            this.sigmaY = sigmaY;
            this.sigmaZ = sigmaZ;
        }

        @Override
        public JsonElement toValue() {
            // The sigmas are added only when the base value is a JSON object; otherwise it is
            // returned as is.
            final JsonElement v = super.toValue();
            if (v.isObject()) {
                final JsonObject jo = v.asObject();
                jo.putValue("sigmaX", sigmaX);
                jo.putValue("sigmaY", sigmaY);
                jo.putValue("sigmaZ", sigmaZ);
            }
            return v;
        }
    }

    /**
     * A datum given by a Helmert transformation to WGS 84.
     */
    static final class SevenParamDatum extends Datum {
        /**
         * The parameters as given, in arc seconds and as a scale difference, kept for toValue.
         */
        private final double rotationX;
        private final double rotationY;
        private final double rotationZ;
        private final double scaleFactor;
        /**
         * Package-visible forms read directly by toWgs84 and fromWgs84. The rotations are
         * converted to radians (1 arc second is about 4.85e-6), and the scale is left unchanged.
         */
        final double rx;
        final double ry;
        final double rz;
        final double scale;

        SevenParamDatum(String code, String name, Ellipsoid ellipsoid, double deltaX, double deltaY,
                double deltaZ, double rotationX, double rotationY, double rotationZ, double scaleFactor,
                boolean embedded) {
            // Seven-parameter datums get the whole globe as bounds: west -180, east 180, south
            // -90, north 90.
            super(code, ellipsoid, name, DatumType.sevenParamDatum, deltaX, deltaY, deltaZ,
                    -180, 180, -90, 90, embedded);
            this.rotationX = rotationX;
            this.rotationY = rotationY;
            this.rotationZ = rotationZ;
            this.scaleFactor = scaleFactor;
            this.rx = rotationX * ARC_SECOND;
            this.ry = rotationY * ARC_SECOND;
            this.rz = rotationZ * ARC_SECOND;
            this.scale = scaleFactor;
        }

        @Override
        public JsonElement toValue() {
            final JsonElement v = super.toValue();
            if (v.isObject()) {
                final JsonObject jo = v.asObject();
                jo.putValue("rotationX", rotationX);
                jo.putValue("rotationY", rotationY);
                jo.putValue("rotationZ", rotationZ);
                jo.putValue("scaleFactor", scaleFactor);
            }
            return v;
        }
    }
}
