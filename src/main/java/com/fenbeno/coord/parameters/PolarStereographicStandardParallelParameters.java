/*
 * Four-number parameter set (central meridian, standard parallel, false easting, false northing)
 * on top of the base coordinate type, built through one of three constructors and then adjusted
 * with setters. Like the Mercator scale-factor set it has no JSON members of its own: the
 * inherited asJson writes only "type", and CoordinateSystemParameters.parseJson has no branch that
 * builds this class.
 */
package com.fenbeno.coord.parameters;

import com.fenbeno.coord.tuples.CoordinateType;

public class PolarStereographicStandardParallelParameters extends CoordinateSystemParameters {

  private double centralMeridian;
  private double standardParallel;
  private double falseEasting;
  private double falseNorthing;


  /**
   * Fixes the type to polarStereographicStandardParallel and zeroes every number; the explicit 0.0
   * assignments match Java's default for double fields.
   */
  public PolarStereographicStandardParallelParameters() {
    super(CoordinateType.polarStereographicStandardParallel);
    this.centralMeridian = 0.0;
    this.standardParallel = 0.0;
    this.falseEasting = 0.0;
    this.falseNorthing = 0.0;
  }


  /**
   * Lets the caller choose the type, which is not checked against
   * polarStereographicStandardParallel; the numbers again start at 0.0.
   */
  public PolarStereographicStandardParallelParameters(CoordinateType coordinateType) {
    super(coordinateType);
    this.centralMeridian = 0.0;
    this.standardParallel = 0.0;
    this.falseEasting = 0.0;
    this.falseNorthing = 0.0;
  }


  public PolarStereographicStandardParallelParameters(final CoordinateType coordinateType,
                                                      final double centralMeridian,
                                                      final double standardParallel,
                                                      final double falseEasting,
                                                      final double falseNorthing) {
    super(coordinateType);
    this.centralMeridian = centralMeridian;
    this.standardParallel = standardParallel;
    this.falseEasting = falseEasting;
    this.falseNorthing = falseNorthing;
  }


  public double getCentralMeridian() {
    return centralMeridian;
  }


  public void setCentralMeridian(final double centralMeridian) {
    this.centralMeridian = centralMeridian;
  }


  public double getStandardParallel() {
    return standardParallel;
  }


  public void setStandardParallel(final double standardParallel) {
    this.standardParallel = standardParallel;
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
}
