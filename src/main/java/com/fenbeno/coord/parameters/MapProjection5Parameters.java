/*
 * Five-number parameter set (central meridian, origin latitude, scale factor, false easting, false
 * northing) on top of the base coordinate type. asJson extends the base JSON object with one
 * number member per field, and readJson reads the same keys back after the base has read "type".
 * The static parseJson pairs the private no-argument constructor with readJson.
 * CoordinateSystemParameters.parseJson routes the transverseMercator type here.
 */
package com.fenbeno.coord.parameters;

import com.fenbeno.coord.tuples.CoordinateType;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonValue;

public class MapProjection5Parameters extends CoordinateSystemParameters {

  private double centralMeridian;
  private double originLatitude;
  private double scaleFactor;
  private double falseEasting;
  private double falseNorthing;


  /**
   * Leaves type null and every number 0.0 until readJson fills them; only parseJson calls it.
   */
  private MapProjection5Parameters() {
  }


  /**
   * Numbers start at 0.0 until set through the setters.
   */
  public MapProjection5Parameters(CoordinateType type) {
    super(type);
  }


  public MapProjection5Parameters(CoordinateType type,
                                  final double centralMeridian,
                                  final double originLatitude,
                                  final double scaleFactor,
                                  final double falseEasting,
                                  final double falseNorthing) {
    super(type);
    this.centralMeridian = centralMeridian;
    this.originLatitude = originLatitude;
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


  public double getOriginLatitude() {
    return originLatitude;
  }


  public void setOriginLatitude(final double originLatitude) {
    this.originLatitude = originLatitude;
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


  public JsonValue asJson() {
    // Reuses the base object so the "type" member sits beside the projection numbers in one flat
    // object.
    JsonObject o = super.asJson().asObject();
    o.put("centralMeridian", centralMeridian);
    o.put("originLatitude", originLatitude);
    o.put("scaleFactor", scaleFactor);
    o.put("falseEasting", falseEasting);
    o.put("falseNorthing", falseNorthing);
    return o;
  }


  protected void readJson(final JsonValue v) {
    // The base reads "type" first, so type gets set even though the private constructor left it
    // null.
    super.readJson(v);
    JsonObject o = v.asObject();
    centralMeridian = o.get("centralMeridian").doubleValue();
    originLatitude = o.get("originLatitude").doubleValue();
    scaleFactor = o.get("scaleFactor").doubleValue();
    falseEasting = o.get("falseEasting").doubleValue();
    falseNorthing = o.get("falseNorthing").doubleValue();

  }


  /**
   * Reads exactly the keys asJson writes, so asJson followed by parseJson reproduces the type and
   * all five numbers.
   */
  public static MapProjection5Parameters parseJson(final JsonValue v) {
    MapProjection5Parameters p = new MapProjection5Parameters();
    p.readJson(v);
    return p;
  }

}
