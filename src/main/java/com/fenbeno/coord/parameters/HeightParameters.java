/*
 * Tags a CoordinateType with a HeightType, which stays null until setHeightType is called;
 * serialization is inherited and writes only the type code.
 */
package com.fenbeno.coord.parameters;

import com.fenbeno.coord.HeightType;
import com.fenbeno.coord.tuples.CoordinateType;

public class HeightParameters extends ProjectionParameters {
    private HeightType heightType;

    public HeightParameters(CoordinateType type) {
        super(type);
    }

    public HeightType getHeightType() {
        return heightType;
    }

    public void setHeightType(HeightType heightType) {
        this.heightType = heightType;
    }
}
