package com.fenbeno.coord.tuples;

/**
 * A two dimensional shape represented by a set of coordinate tuples (vertices) of type {@link CoordinateTuple}.
 *
 * @param <T> the coordinate tuple subclass that defines this shape
 */
public abstract class Shape<T extends CoordinateTuple> {

    /**
     * Provides the area in which the shape is included.
     *
     * @return a {@link BoundingBox} constructed form points of this {@code Shape}.
     */
    public abstract BoundingBox getBounds();

    /**
     * Provides set of points that define this shape.
     *
     * @return an array of vertices. The order marked with increasing array index defines the order of the vertices.
     */
    public abstract T[] getVertices();

}
