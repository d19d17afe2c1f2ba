/*
 * Holds camera state: a transformation matrix and its inverse, both allocated once, plus bounds
 * maintained by subclasses. Projection, resizing, movement and in-place transformation are left to
 * subclasses. The containment and intersection tests all delegate to bounds, so bounds must be set
 * before they are used. transformPoint copies the coordinates into a two-element array, lets the
 * subclass transform it in place, and wraps the result.
 */
package com.lanlenex.gl.model;

import com.dranoria.lifecycle.RendererBase;
import com.fenbeno.geo.BoundingBox;
import com.fenbeno.geo.Point3D;
import com.fenbeno.geo.Position;
import com.lanlenex.gl.Mat4;

/**
 * Region in space with its bounds and transformation matrices.
 */
public abstract class Viewport {

    /**
     * The getters return these very instances, so holders of them see every later change.
     */
    protected final Mat4 matrix = new Mat4();
    protected final Mat4 inverseMatrix = new Mat4();
    protected BoundingBox bounds;
    protected RendererBase source;

    protected Viewport(RendererBase source) {
        this.source = source;
    }

    abstract boolean isEmpty();

    /**
     * Bounding box of this region.
     */
    public BoundingBox getBounds() {
        return bounds;
    }

    /**
     * Get the inverse transformation matrix.
     */
    public Mat4 getInverseMatrix() {
        return inverseMatrix;
    }

    /**
     * Get the current transformation matrix.
     */
    public Mat4 getMatrix() {
        return matrix;
    }

    public abstract float scaleFor(BoundingBox contextArea, float scale);

    abstract boolean isFlat();

    public abstract Point3D getCenter();

    public abstract int getHeight();

    public abstract float getScale();

    public abstract int getWidth();

    /**
     * Returns the camera for a viewport of the given size.
     */
    abstract Viewport resize(RendererBase source, int width, int height);

    public abstract Point3D projectPoint(Point3D c,
                                         double downX0, double downY0, double downX1, double downY1,
                                         double currentX0, double currentY0, double currentX1, double currentY1);

    public abstract void transformInPlace(float[] src);

    public abstract boolean moveTo(Point3D center);

    public boolean containsPoint(Position p) {
        // The position is passed through MercatorProjection.mercatorPointToLatLng before the
        // bounds test.
        return containsProjectedPoint(MercatorProjection.mercatorPointToLatLng(p));
    }

    public boolean containsProjectedPoint(Point3D p) {
        return bounds.containsPoint(p);
    }

    public boolean intersects(BoundingBox contextArea) {
        return bounds.intersects(contextArea);
    }

    public Point3D transformPoint(float x, float y) {
        // A fresh array per call, so transformInPlace never alters caller data.
        float[] point = {x, y};
        transformInPlace(point);
        return new Point3D(point[0], point[1]);
    }
}
