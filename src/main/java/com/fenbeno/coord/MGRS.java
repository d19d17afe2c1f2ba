/*
 * Wraps MgrsConverter for the older tuples. The input passes through Datums.toCoordinate, is
 * encoded, and only the reference string is kept.
 */
package com.fenbeno.coord;

import com.fenbeno.coord.tuples.CoordinateType;
import com.fenbeno.coord.tuples.GeodeticCoordinates;
import com.fenbeno.coord.tuples.MGRSorUSNGCoordinates;

/**
 * MGRS for the older coordinate tuples, done by {@link MgrsConverter}.
 */
public class MGRS {

    private final MgrsConverter converter;

    /**
     * The ellipsoid code decides which row lettering the converter uses.
     */
    public MGRS(Ellipsoid ellipsoid, String ellipsoidCode) {
        this.converter = new MgrsConverter(ellipsoid, ellipsoidCode);
    }

    public MGRSorUSNGCoordinates convertFromGeodetic(GeodeticCoordinates coordinates) {
        return new MGRSorUSNGCoordinates(CoordinateType.militaryGridReferenceSystem,
                converter.encode(Datums.toCoordinate(coordinates)).getReference());
    }
}
