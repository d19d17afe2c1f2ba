/*
 * Holds the values used with CoordinateType.polarStereographicScaleFactor: false easting and
 * northing, a hemisphere letter, a scale factor and a central meridian. Two constructors fill
 * zeros and hemisphere 'N', one fixing the type and one taking it from the caller; a third takes
 * every value at once.
 */
package com.fenbeno.coord.parameters;

import com.fenbeno.coord.tuples.CoordinateType;

public class PolarScaleFactorParameters extends ProjectionParameters {
    private double falseEasting;
    private double falseNorthing;
    /**
     * A single character; the constructors default it to 'N', and setHemisphere stores any char
     * without checking it.
     */
    private char hemisphere;
    private double scaleFactor;
    private double centralMeridian;

    public PolarScaleFactorParameters() {
        super(CoordinateType.polarStereographicScaleFactor);
        this.falseEasting = 0.0;
        this.falseNorthing = 0.0;
        this.hemisphere = 'N';
        // The scale factor defaults to 0.0 like the other numeric fields; no constructor here
        // picks a nonzero value.
        this.scaleFactor = 0.0;
        this.centralMeridian = 0.0;
    }

    public double getFalseEasting() {
        return falseEasting;
    }

    public double getScaleFactor() {
        return scaleFactor;
    }

    public double getCentralMeridian() {
        return centralMeridian;
    }

    public char getHemisphere() {
        return hemisphere;
    }

    public double getFalseNorthing() {
        return falseNorthing;
    }

    public void setFalseEasting(double falseEasting) {
        this.falseEasting = falseEasting;
    }

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setCentralMeridian(double centralMeridian) {
        this.centralMeridian = centralMeridian;
    }

    public void setHemisphere(char hemisphere) {
        this.hemisphere = hemisphere;
    }

    public void setFalseNorthing(double falseNorthing) {
        this.falseNorthing = falseNorthing;
    }


    /**
     * Same defaults as the no-argument form, but the caller picks the type, so an instance can
     * carry a type other than polarStereographicScaleFactor.
     */
    public PolarScaleFactorParameters(CoordinateType type) {
        super(type);

        this.falseEasting = 0.0;
        this.falseNorthing = 0.0;
        this.hemisphere = 'N';
        this.scaleFactor = 0.0;
        this.centralMeridian = 0.0;
    }

    public PolarScaleFactorParameters(CoordinateType type, double falseEasting, double falseNorthing, char hemisphere,
                                      double scaleFactor, double centralMeridian) {
        super(type);
        this.falseEasting = falseEasting;
        this.falseNorthing = falseNorthing;
        this.hemisphere = hemisphere;
        this.scaleFactor = scaleFactor;
        this.centralMeridian = centralMeridian;
    }
}
