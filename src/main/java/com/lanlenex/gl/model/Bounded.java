/*
 * Lets a caller ask an object for the bounding box it covers on the map.
 */
package com.lanlenex.gl.model;

import com.fenbeno.geo.BoundingBox;

public interface Bounded {

    BoundingBox getBounds();

}
