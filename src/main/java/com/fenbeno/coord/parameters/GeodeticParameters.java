/*
 * Parameter set for geodetic coordinates that adds a height type to the base coordinate type;
 * heightType stays null until setHeightType is called.
 */
package com.fenbeno.coord.parameters;

import com.fenbeno.coord.HeightType;
import com.fenbeno.coord.tuples.CoordinateType;

public class GeodeticParameters extends CoordinateSystemParameters {

  private HeightType heightType;


  public GeodeticParameters(CoordinateType type) {
    super(type);
  }


  public HeightType getHeightType() {
    return heightType;
  }


  public void setHeightType(HeightType heightType) {
    this.heightType = heightType;
  }

}
