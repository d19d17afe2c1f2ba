/*
 * Flat 2D viewport. transform holds the map point at the screen centre, with z as the map units
 * per pixel. transformInPlace maps pixel (px, py) to x = cx + (px - w/2)*s and y = cy + (h/2 -
 * py)*s, so screen y grows downward while map y grows upward. moveTo replaces the centre and
 * recomputes the bounds, and isEmpty rebuilds both projection matrices from those bounds.
 */
package com.lanlenex.gl.model;

import com.dranoria.lifecycle.RendererBase;
import com.fenbeno.geo.BoundingBox;
import com.fenbeno.geo.Point3D;

public final class ViewportProjection extends Viewport {

    /**
     * Viewport width.
     */
    private int width;

    /**
     * Viewport height.
     */
    private int height;

    /**
     * Viewport center; z holds the scale.
     */
    private Point3D transform;

    /**
     * Creates instance.
     *
     * @param source the renderer
     * @param width width
     * @param height height.
     */
    public ViewportProjection(RendererBase source, int width, int height) {
        super(source);
        // Zero sizes are rejected only here; resize stores whatever it is given.
        if (width == 0 || height == 0) {
            throw new IllegalArgumentException();
        }
        this.width = width;
        this.height = height;
        // Starts centred at the origin with the scale for zoom level 2; bounds stays unset until
        // moveTo accepts a centre.
        transform = new Point3D(0, 0, TileLayer.zoomLevelResolution(2));
    }

    private static double square(double v) {
        return v * v;
    }

    @Override
    public float scaleFor(BoundingBox box, float margin) {
        final float scale;
        final int side;
        // Worked example: an 800x400 viewport (ratio 2) and a 100x100 box (ratio 1) fit by height,
        // giving 100 / (400 - 2*margin), which is 0.25 units per pixel with a margin of 0.
        if (width / (float) height > box.getWidth() / box.getHeight()) {
            scale = box.getHeight();
            side = height;
        } else {
            scale = box.getWidth();
            side = width;
        }
        return scale / (side - margin * 2);
    }

    @Override
    boolean isFlat() {
        return true;
    }

    @Override
    public Point3D getCenter() {
        return transform;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public float getScale() {
        return transform.zCoord;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    Viewport resize(RendererBase source, int width, int height) {
        this.source = source;
        this.width = width;
        this.height = height;
        return this;
    }

    @Override
    public Point3D projectPoint(Point3D o, double ox, double oy, double tx, double ty, double nx, double ny, double mx, double my) {
        // The new scale is the old one times the distance from o to t over the distance from n to
        // m; distances of 100 and 200 at scale 1 give 0.5. The centre is then chosen so that
        // screen point n maps to the map point that o mapped to at the old scale.
        final double scale = o.zCoord * Math.sqrt(square(tx - ox) + square(ty - oy)) / Math.sqrt(square(mx - nx) + square(my - ny));
        final double x = o.xCoord + o.zCoord * (ox - width / 2.0) - (nx - width / 2.0) * scale;
        final double y = o.yCoord + o.zCoord * (height / 2.0 - oy) - (height / 2.0 - ny) * scale;
        return new Point3D((float) x, (float) y, (float) scale);
    }

    @Override
    public void transformInPlace(float[] points) {
        final Point3D o = this.transform;
        points[0] = o.xCoord + (points[0] - width / 2.0f) * o.zCoord;
        // Only the first two entries are converted, and y is flipped around the screen centre.
        points[1] = o.yCoord + o.zCoord * (height / 2.0f - points[1]);
    }

    @Override
    public boolean moveTo(Point3D center) {
        // An equal centre returns false and leaves the bounds alone. Otherwise the centre and a
        // box of width*z by height*z are set together under the lock.
        if (!center.equals(this.transform)) {
            synchronized (this) {
                this.transform = center;
                this.bounds = BoundingBox.around(center, width * center.zCoord, height * center.zCoord);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    boolean isEmpty() {
        final BoundingBox bb = bounds;
        // The matrices are set only once bounds exist, which means after moveTo has accepted a
        // new center.
        if (bb != null) {
            // The forward matrix is an ortho over the map bounds; the inverse uses pixel space
            // centred on the screen with top and bottom swapped. The method returns true once both
            // are set and false before the first accepted moveTo.
            matrix.ortho(bb.getLeft(), bb.getRight(), bb.getBottom(), bb.getTop(), -10.0f, 10.0f);
            inverseMatrix.ortho(-width / 2.0f, width / 2.0f, height / 2.0f, -height / 2.0f, -10.0f, 10.0f);
            return true;
        }
        return false;
    }


}
