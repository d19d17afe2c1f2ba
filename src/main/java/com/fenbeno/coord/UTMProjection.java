package com.fenbeno.coord;

/**
 * UTM projection on an ellipsoid, with the flattening given apart.
 */
public class UTMProjection extends CoordinateConverter2 {

    public UTMProjection(Ellipsoid ellipsoid, double flattening) {
        super(ellipsoid.getSemiMajorAxis(), flattening, (byte) 0);
    }
}
