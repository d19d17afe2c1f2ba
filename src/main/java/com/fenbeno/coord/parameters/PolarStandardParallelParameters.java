/*
 * Holds the values used with CoordinateType.polarStereographicStandardParallel: false easting and
 * northing, a latitude of true scale and a central meridian. Unlike PolarScaleFactorParameters it
 * has no hemisphere field and takes a latitude where that class takes a scale factor.
 */
package com.fenbeno.coord.parameters;

import com.fenbeno.coord.tuples.CoordinateType;

public class PolarStandardParallelParameters extends ProjectionParameters {
    private double falseEasting;
    private double falseNorthing;
    private double latitudeOfTrueScale;
    private double centralMeridian;

    /**
     * Fixes the type and zeroes all four values; the explicit assignments match the Java defaults
     * for double fields.
     */
    public PolarStandardParallelParameters() {
        super(CoordinateType.polarStereographicStandardParallel);
        this.falseEasting = 0.0;
        this.falseNorthing = 0.0;
        this.latitudeOfTrueScale = 0.0;
        this.centralMeridian = 0.0;
    }

    public double getFalseEasting() {
        return falseEasting;
    }

    public double getLatitudeOfTrueScale() {
        return latitudeOfTrueScale;
    }

    public double getCentralMeridian() {
        return centralMeridian;
    }

    public double getFalseNorthing() {
        return falseNorthing;
    }

    public void setFalseEasting(double falseEasting) {
        this.falseEasting = falseEasting;
    }

    public void setLatitudeOfTrueScale(double latitudeOfTrueScale) {
        this.latitudeOfTrueScale = latitudeOfTrueScale;
    }

    public void setCentralMeridian(double centralMeridian) {
        this.centralMeridian = centralMeridian;
    }

    public void setFalseNorthing(double falseNorthing) {
        this.falseNorthing = falseNorthing;
    }


    /**
     * Zeroes every value but keeps the caller's type, which is not checked against
     * polarStereographicStandardParallel.
     */
    public PolarStandardParallelParameters(CoordinateType type) {
        super(type);
        this.falseEasting = 0.0;
        this.falseNorthing = 0.0;
        this.latitudeOfTrueScale = 0.0;
        this.centralMeridian = 0.0;
    }

    /**
     * Arguments follow the field order: false easting, false northing, latitude of true scale,
     * central meridian; all four are doubles, so a swapped pair still compiles.
     */
    public PolarStandardParallelParameters(CoordinateType type, double falseEasting, double falseNorthing,
                                           double latitudeOfTrueScale, double centralMeridian) {
        super(type);
        this.falseEasting = falseEasting;
        this.falseNorthing = falseNorthing;
        this.latitudeOfTrueScale = latitudeOfTrueScale;
        this.centralMeridian = centralMeridian;
    }
}
