/*
 * Mutable holder of an ellipsoid's semi-major axis, flattening and code, set together in the
 * constructor and changeable one at a time through setters; it does no checking and has no JSON
 * form of its own.
 */
package com.fenbeno.coord.parameters;

/**
 * Parameters of the ellipsoid on which a coordinate system is based.
 */
public class EllipsoidParameters {

  private double semiMajorAxis;
  /**
   * Stored as passed in, with no range check.
   */
  private double flattening;
  private String ellipsoidCode;


  public EllipsoidParameters(final double semiMajorAxis,
                             final double flattening,
                             final String ellipsoidCode) {
    this.semiMajorAxis = semiMajorAxis;
    this.flattening = flattening;
    this.ellipsoidCode = ellipsoidCode;
  }


  public double getSemiMajorAxis() {
    return semiMajorAxis;
  }


  public void setSemiMajorAxis(double semiMajorAxis) {
    this.semiMajorAxis = semiMajorAxis;
  }


  public double getFlattening() {
    return flattening;
  }


  public void setFlattening(double flattening) {
    this.flattening = flattening;
  }


  public String getEllipsoidCode() {
    return ellipsoidCode;
  }


  public void setEllipsoidCode(String ellipsoidCode) {
    this.ellipsoidCode = ellipsoidCode;
  }

}
