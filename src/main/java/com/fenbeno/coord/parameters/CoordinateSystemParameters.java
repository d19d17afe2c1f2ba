/*
 * Base for coordinate-system parameter sets. It holds the coordinate type, writes it as the "type"
 * member of a JSON object, and parseJson reads that member to choose which subclass parser builds
 * the object. Subclasses with JSON support start from super.asJson() and super.readJson() and then
 * add their own members, so the type code is handled only here.
 */
package com.fenbeno.coord.parameters;

import com.fenbeno.coord.tuples.CoordinateType;
import com.lanlenex.jsonite.HasJson;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonValue;

public abstract class CoordinateSystemParameters implements HasJson {

  private CoordinateType type;


  /**
   * Leaves type null; the private constructors of the JSON-capable subclasses reach this, and
   * readJson later sets type from the "type" member.
   */
  protected CoordinateSystemParameters() {
  }


  protected CoordinateSystemParameters(CoordinateType type) {
    this.type = type;
  }


  public CoordinateType getType() {
    return type;
  }


  @Override
  public JsonValue asJson() {
    JsonObject o = new JsonObject();
    o.put("type", type.getCode());
    return o;
  }


  protected void readJson(final JsonValue v) {
    type = CoordinateType.fromCode(v.asObject().get("type").stringValue());
  }


  public static CoordinateSystemParameters parseJson(final JsonValue v) {
    CoordinateSystemParameters parameters;
    // A JSON null gives a null result instead of an exception.
    if (v.isNull()) {
      parameters = null;
    } else {
      JsonObject o = v.asObject();
      String projectionType = o.get("type").stringValue();
      CoordinateType type = CoordinateType.fromCode(projectionType);
      // Only these three types can be read back; any other type code ends in
      // UnsupportedOperationException.
      switch (type) {
        case transverseMercator:
          parameters = MapProjection5Parameters.parseJson(o);
          break;
        case universalTransverseMercator:
          parameters = UTMParameters.parseJson(o);
          break;
        case lambertConformalConic2Parallels:
          parameters = MapProjection6Parameters.parseJson(o);
          break;
        default:
          throw new UnsupportedOperationException("Unsupported coordinate type: " + type);
      }
    }
    return parameters;
  }

}
