package com.fenbeno.coord;

import com.fenbeno.coord.tuples.BNGCoordinates;
import com.fenbeno.coord.tuples.GeodeticCoordinates;

/**
 * British National Grid for the older coordinate tuples, done by
 * {@link BritishNationalGridConverter}.
 */
public class BritishNationalGrid {

    private final BritishNationalGridConverter converter = new BritishNationalGridConverter();

    public BNGCoordinates convertFromGeodetic(GeodeticCoordinates coordinates, long digits) {
        return new BNGCoordinates(converter.encodeWithDigits(Datums.toCoordinate(coordinates), digits)
                .getReference());
    }
}
