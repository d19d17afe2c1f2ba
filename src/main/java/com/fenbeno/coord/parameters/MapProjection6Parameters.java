/*
 * Six-number parameter set (central meridian, origin latitude, two standard parallels, false
 * easting, false northing) on top of the base coordinate type. It follows the same JSON pattern as
 * the five-number set: asJson adds one number per field to the base object, readJson reads them
 * after the base reads "type", and parseJson combines the private constructor with readJson.
 * CoordinateSystemParameters.parseJson routes the lambertConformalConic2Parallels type here.
 */
package com.fenbeno.coord.parameters;

import com.fenbeno.coord.tuples.CoordinateType;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonValue;

public class MapProjection6Parameters extends CoordinateSystemParameters {

  private double centralMeridian;
  private double originLatitude;
  /**
   * The two standard parallels are independent values; nothing orders them or checks that they
   * differ.
   */
  private double standardParallel1;
  private double standardParallel2;
  private double falseEasting;
  private double falseNorthing;


  /**
   * Used only by parseJson; type stays null and all numbers 0.0 until readJson runs.
   */
  private MapProjection6Parameters() {
  }


  /**
   * Sets only the type; each number is 0.0 until its setter is called.
   */
  public MapProjection6Parameters(final CoordinateType coordinateType) {
    super(coordinateType);
  }


  public MapProjection6Parameters(CoordinateType coordinateType,
                                  double centralMeridian,
                                  double originLatitude,
                                  double standardParallel1,
                                  double standardParallel2,
                                  double falseEasting,
                                  double falseNorthing) {
    super(coordinateType);
    this.centralMeridian = centralMeridian;
    this.originLatitude = originLatitude;
    this.standardParallel1 = standardParallel1;
    this.standardParallel2 = standardParallel2;
    this.falseEasting = falseEasting;
    this.falseNorthing = falseNorthing;
  }


  public double getCentralMeridian() {
    return centralMeridian;
  }


  public void setCentralMeridian(final double centralMeridian) {
    this.centralMeridian = centralMeridian;
  }


  public double getOriginLatitude() {
    return originLatitude;
  }


  public void setOriginLatitude(final double originLatitude) {
    this.originLatitude = originLatitude;
  }


  public double getStandardParallel1() {
    return standardParallel1;
  }


  public void setStandardParallel1(final double standardParallel1) {
    this.standardParallel1 = standardParallel1;
  }


  public double getStandardParallel2() {
    return standardParallel2;
  }


  public void setStandardParallel2(final double standardParallel2) {
    this.standardParallel2 = standardParallel2;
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


  public JsonValue asJson() {
    // Members are written in a different order from the fields, which does not matter because
    // readJson looks each one up by key.
    JsonObject o = super.asJson().asObject();
    o.put("centralMeridian", centralMeridian);
    o.put("originLatitude", originLatitude);
    o.put("falseEasting", falseEasting);
    o.put("falseNorthing", falseNorthing);
    o.put("standardParallel1", standardParallel1);
    o.put("standardParallel2", standardParallel2);
    return o;
  }


  protected void readJson(final JsonValue v) {
    // Must run before the number reads so the base sets "type" on the object built by the private
    // constructor.
    super.readJson(v);
    JsonObject o = v.asObject();
    centralMeridian = o.get("centralMeridian").doubleValue();
    originLatitude = o.get("originLatitude").doubleValue();
    falseEasting = o.get("falseEasting").doubleValue();
    falseNorthing = o.get("falseNorthing").doubleValue();
    standardParallel1 = o.get("standardParallel1").doubleValue();
    standardParallel2 = o.get("standardParallel2").doubleValue();
  }


  /**
   * Expects "type" plus all six number keys; the result carries the same values asJson wrote.
   */
  public static MapProjection6Parameters parseJson(final JsonValue v) {
    MapProjection6Parameters p = new MapProjection6Parameters();
    p.readJson(v);
    return p;
  }

}
