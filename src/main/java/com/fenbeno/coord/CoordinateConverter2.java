/*
 * Converts geodetic coordinates to a UTM zone, hemisphere, easting and northing, and back again.
 * The zone comes from zoneOverride when it is nonzero, and otherwise from zoneOf. Both encode and
 * decode then build a TransverseMercator for that zone and hemisphere through projectionFor, and
 * that object does the projection itself. Encode checks the latitude; decode checks the zone and
 * the northing range.
 */
package com.fenbeno.coord;

import com.fenbeno.coord.tuples.CoordinateType;
import com.fenbeno.coord.tuples.GeodeticCoordinate;
import com.fenbeno.coord.tuples.ProjectedPoint;
import com.fenbeno.coord.tuples.ZonedGridCoordinate;

/**
 * Converts between geodetic coordinates and Universal Transverse Mercator (UTM) coordinates.
 */
public class CoordinateConverter2 extends CoordinateConverter<ZonedGridCoordinate> {

    /**
     * Fixed UTM grid constants: the scale on the central meridian, the easting of the central
     * meridian, and a false northing that is used only in the southern hemisphere.
     */
    private static final double SCALE_FACTOR = 0.9996;
    private static final double FALSE_EASTING = 500000;
    private static final double FALSE_NORTHING_SOUTH = 10000000;
    /**
     * Encode accepts latitudes half a degree beyond the -80 to 84 range that MgrsConverter checks
     * for itself.
     */
    private static final double MIN_LATITUDE = Math.toRadians(-80.5);
    private static final double MAX_LATITUDE = Math.toRadians(84.5);

    /**
     * A zone from 1 to 60 that every coordinate is projected into, or 0 for the natural zone.
     */
    private final byte zoneOverride;

    public CoordinateConverter2(Ellipsoid ellipsoid, byte zoneOverride) {
        this(ellipsoid.getSemiMajorAxis(), ellipsoid.getFlattening(), zoneOverride);
    }

    protected CoordinateConverter2(double semiMajorAxis, double flattening, byte zoneOverride) {
        super(semiMajorAxis, flattening);
        // The range is checked here, so zoneFor can return the override without checking it again.
        if (zoneOverride < 0 || zoneOverride > 60) {
            throw new CoordinateConversionException("Zone override out of range: " + zoneOverride);
        }
        this.zoneOverride = zoneOverride;
    }

    /**
     * The natural zone of a position given in degrees, with the exceptions around Norway and
     * Svalbard.
     */
    static int zoneOf(double lonDeg, double latDeg) {
        double lon = lonDeg;
        // Normalises the longitude into [-180, 180). For example, 185 becomes -175, and (-175 +
        // 180) / 6 floors to 0, giving zone 1.
        while (lon >= 180) {
            lon -= 360;
        }
        while (lon < -180) {
            lon += 360;
        }
        int zone = (int) Math.floor((lon + 180) / 6) + 1;
        // Guards against (lon + 180) / 6 rounding up to 60 for a longitude just under 180.
        if (zone > 60) {
            zone = 60;
        }
        // South-west Norway exception: at latitude 60 and longitude 5 the formula gives zone 31,
        // but this block returns 32.
        if (latDeg >= 56 && latDeg < 64 && lon >= 3 && lon < 12) {
            zone = 32;
        }
        // From 72 degrees north only the odd zones 31, 33, 35 and 37 are used between 0 and 42
        // east, each widened. Outside those longitudes the computed zone is kept.
        if (latDeg >= 72) {
            if (lon >= 0 && lon < 9) {
                zone = 31;
            } else if (lon >= 9 && lon < 21) {
                zone = 33;
            } else if (lon >= 21 && lon < 33) {
                zone = 35;
            } else if (lon >= 33 && lon < 42) {
                zone = 37;
            }
        }
        return zone;
    }

    TransverseMercator projectionFor(int zone, Hemisphere hemisphere) {
        // The central meridian of zone z is 6z - 183 degrees. For example, zone 33 gives 15
        // degrees east and zone 1 gives -177 degrees.
        final double centralMeridian = Math.toRadians(zone * 6 - 183);
        // The origin is on the equator. The false northing is added only for SOUTH, so northings
        // there stay positive.
        return new TransverseMercator(semiMajorAxis, flattening, centralMeridian, 0, FALSE_EASTING,
                hemisphere == Hemisphere.SOUTH ? FALSE_NORTHING_SOUTH : 0, SCALE_FACTOR);
    }

    int zoneFor(GeodeticCoordinate tuple) {
        if (zoneOverride != 0) {
            return zoneOverride;
        }
        return zoneOf(tuple.getLongitudeDegrees(), tuple.getLatitudeDegrees());
    }

    @Override
    public ZonedGridCoordinate encode(GeodeticCoordinate tuple) {
        final double lat = tuple.getLatitude();
        if (lat < MIN_LATITUDE || lat > MAX_LATITUDE) {
            throw new CoordinateConversionException("Latitude out of range: Must be between -80.5 and 84.5");
        }
        final int zone = zoneFor(tuple);
        // The equator itself counts as north.
        final Hemisphere hemisphere = lat < 0 ? Hemisphere.SOUTH : Hemisphere.NORTH;
        final ProjectedPoint p = projectionFor(zone, hemisphere).encode(tuple);
        // The cast to byte is lossless because the zone is at most 60.
        return new ZonedGridCoordinate(CoordinateType.universalTransverseMercator, (byte) zone,
                hemisphere, p.getEasting(), p.getNorthing());
    }

    /**
     * The same as {@link #encode}.
     */
    public ZonedGridCoordinate convert(GeodeticCoordinate tuple) {
        return encode(tuple);
    }

    @Override
    public GeodeticCoordinate decode(ZonedGridCoordinate tuple) {
        final int zone = tuple.getZone();
        if (zone < 1 || zone > 60) {
            throw new CoordinateConversionException("Zone out of range: Must be between 1 and 60");
        }
        final double northing = tuple.getNorthing();
        // The same 0 to 10,000 km range applies in both hemispheres. Easting is not range-checked.
        if (northing < 0 || northing > 10000000) {
            throw new CoordinateConversionException("Northing out of range");
        }
        // The hemisphere stored in the tuple decides which false northing is removed when
        // inverting.
        return projectionFor(zone, tuple.getHemisphere()).decode(
                new ProjectedPoint(CoordinateType.transverseMercator, tuple.getEasting(), northing));
    }
}
