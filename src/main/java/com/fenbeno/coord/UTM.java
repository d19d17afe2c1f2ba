/*
 * Adapts CoordinateConverter2 to the older tuples. The input passes through Datums.toCoordinate
 * and is encoded with the zone override given at construction. Zone, hemisphere, easting and
 * northing are then copied into a UTMCoordinates.
 */
package com.fenbeno.coord;

import com.fenbeno.coord.tuples.CoordinateType;
import com.fenbeno.coord.tuples.GeodeticCoordinates;
import com.fenbeno.coord.tuples.UTMCoordinates;
import com.fenbeno.coord.tuples.ZonedGridCoordinate;

/**
 * UTM for the older coordinate tuples, done by {@link CoordinateConverter2}.
 */
public class UTM {

    private final CoordinateConverter2 converter;

    /**
     * A zoneOverride of 0 means natural zones; values outside 0 to 60 make the converter's
     * constructor throw.
     */
    public UTM(Ellipsoid ellipsoid, byte zoneOverride) {
        this.converter = new CoordinateConverter2(ellipsoid, zoneOverride);
    }

    public UTMCoordinates convertFromGeodetic(GeodeticCoordinates coordinates) {
        final ZonedGridCoordinate z = converter.encode(Datums.toCoordinate(coordinates));
        return new UTMCoordinates(CoordinateType.universalTransverseMercator, z.getZone(),
                z.getHemisphere(), z.getEasting(), z.getNorthing());
    }
}
