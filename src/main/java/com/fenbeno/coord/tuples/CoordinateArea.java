package com.fenbeno.coord.tuples;

/**
 * Represents a rectangular area in some projection or coordinate system.
 */
public abstract class CoordinateArea<T extends CoordinateTuple> {

    /**
     * @return the four corners of the area. No significance should
     * be attached to the order of the coordinates.
     */
    public abstract T[] getCorners();

    /**
     * @return the bounding rectangle of the area but never {@code null}.
     */
    public abstract CoordinateRect getBounds();
}
