/*
 * Four-number parameter set (central meridian, scale factor, false easting, false northing) on top
 * of the base coordinate type, filled through a constructor or setters. It adds no JSON members,
 * so the asJson inherited from the base writes only "type", and
 * CoordinateSystemParameters.parseJson has no branch that builds it.
 */
package com.fenbeno.coord.parameters;

import com.fenbeno.coord.tuples.CoordinateType;

public class MercatorScaleFactorParameters extends CoordinateSystemParameters {

  private double centralMeridian;
  private double scaleFactor;
  private double falseEasting;
  private double falseNorthing;


  /**
   * Takes every value at once; unlike the five-number set there is no origin latitude.
   */
  public MercatorScaleFactorParameters(CoordinateType type,
                                       final double centralMeridian,
                                       final double scaleFactor,
                                       final double falseEasting,
                                       final double falseNorthing) {
    super(type);
    this.centralMeridian = centralMeridian;
    this.scaleFactor = scaleFactor;
    this.falseEasting = falseEasting;
    this.falseNorthing = falseNorthing;
  }


  public double getCentralMeridian() {
    return centralMeridian;
  }


  public void setCentralMeridian(final double centralMeridian) {
    this.centralMeridian = centralMeridian;
  }


  public double getScaleFactor() {
    return scaleFactor;
  }


  public void setScaleFactor(final double scaleFactor) {
    this.scaleFactor = scaleFactor;
  }


  public double getFalseEasting() {
    return falseEasting;
  }


  public void setFalseEasting(final double falseEasting) {
    this.falseEasting = falseEasting;
  }


  public double getFalseNorthing() {
    return falseNorthing;
  }


  public void setFalseNorthing(final double falseNorthing) {
    this.falseNorthing = falseNorthing;
  }


  /**
   * Type-only constructor: all four numbers start at 0.0 until set.
   */
  public MercatorScaleFactorParameters(final CoordinateType type) {
    super(type);
  }
}
