package com.fenbeno.coord.tuples;

import com.fenbeno.coord.CoordinateConverter;
import com.fenbeno.coord.Ellipsoid;
import com.fenbeno.coord.GeocentricConverter;
import com.fenbeno.coord.TransverseMercator;
import com.fenbeno.coord.parameters.ProjectionParameters;
import com.fenbeno.coord.parameters.TransverseMercatorParameters;

import java.util.HashMap;
import java.util.Map;

public enum  CoordinateType {
    /**
     * Coordinate code for Albers equal-area conic projection
     */
    albersEqualAreaConic("AC"),
    /**
     * AL: Azimuthal Equidistant projection
     */
    azimuthalEquidistant("AL"),
    /**
     * BF: Bonne projection
     */
    bonne("BF"),
    /**
     * British National Grid
     */
    britishNationalGrid(null),
    /**
     * CS: Cassini projection
     */
    cassini("CS"),
    /**
     * LI: Cylindrical Equal Area projection
     */
    cylindricalEqualArea("LI"),
    /**
     * EF: Eckert IV projection
     */
    eckert4("EF"),
    /**
     * ED: Eckert VI projection
     */
    eckert6("ED"),
    /**
     * CP: Equidistant Cylindrical projection
     */
    equidistantCylindrical("CP"),
    /**
     * A coordinate that originates at the center of the planet.
     *
     */
    geocentric("GEOCENTRIC") {
        @Override
        public CoordinateConverter<?> createProjection(Ellipsoid ellipsoid, ProjectionParameters parameters) {
            // The ellipsoid and parameters are not used for this type.
            return new GeocentricConverter();
        }
    },
    /**
     * A coordinate without any particular projection.
     * @see #geocentric
     */
    geodetic("GEODETIC"),
    /**
     * GEOREF
     */
    georef(null),
    /**
     * Global Area Reference System (GARS)
     */
    globalAreaReferenceSystem(null),
    /**
     * GN: Gnomonic projection
     */
    gnomonic("GN"),
    /**
     * Lambert Conformal Conic (1 Parallel)
     */
    lambertConformalConic1Parallel(null),
    /**
     * LE: Lambert Conformal Conic projection
     */
    lambertConformalConic2Parallels("LE"),
    /**
     * LOCAL CARTESIAN: local Cartesian coordinates
     */
    localCartesian("LOCAL CARTESIAN"),
    /**
     * Mercator (standard parallel)
     */
    mercatorStandardParallel(null),
    /**
     * Mercator (scale factor)
     */
    mercatorScaleFactor(null),
    /**
     * MG: Military Grid Reference System
     */
    militaryGridReferenceSystem("MG"),
    /**
     * MH: Miller Cylindrical projection
     */
    millerCylindrical("MH"),
    /**
     * MP: Mollweide projection
     */
    mollweide("MP"),
    /**
     * NT: New Zealand Map Grid
     */
    newZealandMapGrid("NT"),
    /**
     * Neys: Ney's projection
     */
    neys("NY"),
    /**
     * OC: Oblique Mercator projection
     */
    obliqueMercator("OC"),
    /**
     * OD: Orthographic projection
     */
    orthographic("OD"),
    /**
     * Polar Stereographic (Standard Parallel)
     */
    polarStereographicStandardParallel(null),
    /**
     * Polar Stereographic (Scale Factor)
     */
    polarStereographicScaleFactor(null),
    /**
     * PH: Polyconic projection
     */
    polyconic("PH"),
    /**
     * SA: Sinusoidal projection
     */
    sinusoidal("SA"),
    /**
     * SD: Stereographic projection
     */
    stereographic("SD"),
    /**
     * TX: Transverse Cylindrical Equal Area
     */
    transverseCylindricalEqualArea("TX"),
    /**
     * TC: Transverse Mercator projection
     */
    transverseMercator("TC") {
        @Override
        public CoordinateConverter<?> createProjection(Ellipsoid ellipsoid, ProjectionParameters parameters) {
            // The parameters must be TransverseMercatorParameters, or the cast throws
            // ClassCastException.
            return new TransverseMercator(ellipsoid, (TransverseMercatorParameters) parameters);
        }
    },
    /**
     * Universal Polar Stereographic (UPS)
     */
    universalPolarStereographic(null),
    /**
     * UT: Universal Transverse Mercator (UTM) projection
     */
    universalTransverseMercator("UT"),
    /**
     * United States National Grid (USNG)
     */
    usNationalGrid(null),
    /**
     * VA: Van Der Grinten projection
     */
    vanDerGrinten("VA");

    public static CoordinateType fromCode(String code) {
        // Exact, case-sensitive lookup in the registry that the constructor fills. An unknown code
        // throws IllegalArgumentException with the code itself as the message.
        final CoordinateType coordinateType = (CoordinateType) CodeRegistry.getEntries().get(code);
        if(coordinateType == null) {
            throw new IllegalArgumentException(code);
        }
        return coordinateType;
    }

    /**
     * Default for types without a converter. Only geocentric and transverseMercator override it,
     * so every other constant throws here.
     */
    public CoordinateConverter<?> createProjection(Ellipsoid ellipsoid, ProjectionParameters parameters) {
        throw new UnsupportedOperationException();
    }

    private final String code;

    CoordinateType(String code) {
        this.code = code;
        // Each constant registers itself while it is constructed. A later constant with the same
        // code replaces the earlier entry. HashMap accepts a null key, so all constants with a
        // null code share one entry, held by the last one declared.
        CodeRegistry.getEntries().put(code, this);
    }

    public String getCode() {
        // May be null for types that have no code.
        return code;
    }

    /**
     * Holds the code lookup table outside the enum, so it exists while the constants register themselves.
     */
    private static final class CodeRegistry {
        private static final Map<String,CoordinateType> entries = new HashMap<String, CoordinateType>();

        static Map getEntries() {
            return entries;
        }
    }


}
