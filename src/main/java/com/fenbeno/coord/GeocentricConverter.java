package com.fenbeno.coord;

import com.fenbeno.coord.tuples.GeodeticCoordinate;

/**
 * Converter of geographic coordinates, which need no projection: both directions return the
 * coordinate unchanged.
 */
public class GeocentricConverter extends CoordinateConverter<GeodeticCoordinate> {

    public GeocentricConverter() {
    }

    @Override
    public GeodeticCoordinate encode(GeodeticCoordinate tuple) {
        return tuple;
    }

    @Override
    public GeodeticCoordinate decode(GeodeticCoordinate tuple) {
        return tuple;
    }
}
