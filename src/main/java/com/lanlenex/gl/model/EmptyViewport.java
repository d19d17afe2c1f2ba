/*
 * Camera for a surface that has no size yet: every query answers with zero or the origin, moveTo
 * refuses to move, and resize replaces it with a ViewportProjection of the given width and height.
 */
package com.lanlenex.gl.model;

import com.dranoria.lifecycle.RendererBase;
import com.fenbeno.geo.BoundingBox;
import com.fenbeno.geo.Point3D;

/**
 * A camera with no extent: it reports zero scale, width and height, and never moves.
 */
public final class EmptyViewport extends Viewport {

    public EmptyViewport(RendererBase renderer) {
        super(renderer);
    }

    @Override
    public float scaleFor(BoundingBox box, float myAspectRatio) {
        // The box and aspect ratio are ignored; the result is always the resolution of zoom level
        // 1.
        return TileLayer.zoomLevelResolution(1);
    }

    @Override
    boolean isFlat() {
        return false;
    }

    @Override
    public Point3D getCenter() {
        return Point3D.ORIGIN;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public float getScale() {
        return 0f;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    Viewport resize(RendererBase renderer, int w, int h) {
        return new ViewportProjection(renderer, w, h);
    }

    @Override
    public Point3D projectPoint(Point3D point, double downX0, double downY0, double downX1, double downY1, double currentX0, double currentY0, double currentX1, double currentY1) {
        return Point3D.ORIGIN;
    }

    @Override
    public void transformInPlace(float[] coordinates) {
        // Only the first two entries are zeroed; any further entries in the array keep their
        // values.
        coordinates[1] = 0f;
        coordinates[0] = 0f;
    }

    @Override
    public boolean moveTo(Point3D center) {
        return false;
    }

    @Override
    boolean isEmpty() {
        return false;
    }

}
