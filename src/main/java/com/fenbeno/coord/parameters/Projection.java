/*
 * Groups a datum, an optional coordinate-system parameter set and a units string into one object
 * that can be written to and read from JSON. asJson writes the datum and, when present, the
 * parameters; parseJson rebuilds both through their own parseJson methods. The units string is
 * neither written nor read by these JSON methods.
 */
package com.fenbeno.coord.parameters;

import com.fenbeno.coord.Datum;
import com.lanlenex.jsonite.HasJson;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonValue;

public class Projection implements HasJson {

  private Datum datum;
  private CoordinateSystemParameters parameters;
  private String units;


  public void setDatum(final Datum datum) {
    this.datum = datum;
  }


  public Datum getDatum() {
    return datum;
  }


  public void setUnits(String units) {
    this.units = units;
  }


  public String getUnits() {
    return units;
  }


  public void setParameters(CoordinateSystemParameters parameters) {
    this.parameters = parameters;
  }


  public CoordinateSystemParameters getParameters() {
    return parameters;
  }


  public JsonValue asJson() {
    JsonObject obj = new JsonObject();
    obj.put("datum", datum.asJson());
    // Parameters are left out when null, rather than written as a JSON null.
    if (null != parameters) {
      obj.put("parameters", parameters.asJson());
    }
    return obj;
  }


  public static Projection parseJson(final JsonValue value) {
    final Projection projection;
    // A JSON null gives a null Projection instead of an exception.
    if (value.isNull()) {
      projection = null;
    } else {
      final JsonObject obj = value.asObject();
      projection = new Projection();
      projection.datum = Datum.parseJson(obj.get("datum"));
      projection.parameters = CoordinateSystemParameters.parseJson(obj.get("parameters"));
    }
    return projection;
  }

}
