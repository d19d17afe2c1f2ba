/*
 * Adapts the older GeodeticCoordinates tuple to GeodeticCoordinate so that DatumFactory.transform
 * can shift it between datums, then copies the result back. The toCoordinate method is also used
 * by the BNG, MGRS and UTM wrappers.
 */
package com.fenbeno.coord;

import com.fenbeno.coord.tuples.CoordinateType;
import com.fenbeno.coord.tuples.GeodeticCoordinate;
import com.fenbeno.coord.tuples.GeodeticCoordinates;

/**
 * Datum shifts for the older coordinate tuples, done by {@link DatumFactory#transform}.
 */
public final class Datums {

    private Datums() {
    }

    public static GeodeticCoordinates geodeticDatumShift(Datum from, GeodeticCoordinates coordinates, Datum to) {
        final GeodeticCoordinate shifted = DatumFactory.transform(from, toCoordinate(coordinates), to);
        return new GeodeticCoordinates(CoordinateType.geodetic, shifted.getLongitude(),
                shifted.getLatitude(), shifted.getHeight());
    }

    static GeodeticCoordinate toCoordinate(GeodeticCoordinates c) {
        // Both tuple types keep the order longitude, latitude, height.
        return new GeodeticCoordinate(CoordinateType.geodetic, c.longitude(), c.latitude(), c.height());
    }
}
