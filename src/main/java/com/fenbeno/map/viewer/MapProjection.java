package com.fenbeno.map.viewer;

import com.fenbeno.geo.BoundingBox;
import com.fenbeno.geo.Point3D;

/**
 * This class defines the mathematical transformations that are performed
 * every time when setting the current rectangle depicted.
 */
public class MapProjection {
    private final int width;
    private final int height;
    /**
     * zCoord holds the scale in map units per pixel.
     */
    private Point3D viewport = Point3D.ORIGIN;
    /**
     * Area of the map covered by the view.
     */
    private BoundingBox mapLayer;
    /**
     * mapLayer grown on every side by 10% of the view width, in map units.
     */
    private BoundingBox mapLayerBounds;

    /**
     * Creates an instance of this projection.
     *
     * @param width  width
     * @param height height
     */
    public MapProjection(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    private static double square(double x) {
        return x * x;
    }

    public Point3D getViewport() {
        return viewport;
    }

    public int getHeight() {
        return height;
    }

    public BoundingBox getMapLayerBounds() {
        return mapLayerBounds;
    }

    public float getScale() {
        return viewport.zCoord;
    }

    public BoundingBox getMapLayer() {
        return mapLayer;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Fits the constraining axis. For example, a 400x200 view and a 100x100 box with no padding
     * give 100 / 200 = 0.5 map units per pixel. Padding of half the side or more makes the scale
     * infinite or negative.
     */
    public float computeScale(BoundingBox box, float padding) {
        float scale;
        if ((float) width / (float) height > box.getWidth() / box.getHeight()) {
            scale = box.getHeight() / (height - 2 * padding);
        } else {
            scale = box.getWidth() / (width - 2 * padding);
        }
        return scale;
    }

    /**
     * The new scale is the old scale times the start distance over the current distance. For
     * example, 100 px growing to 200 px at scale 2 gives scale 1. The map point under (x0,y0) ends
     * up under (mx0,my0). Equal m points divide by zero.
     */
    public Point3D rescaleAround(final Point3D position,
                                 final double x0, final double y0,
                                 final double x1, final double y1,
                                 final double mx0, final double my0, final double mx, final double my) {
        double scale = Math.sqrt(square(x1 - x0) + square(y1 - y0))
                * position.zCoord
                / Math.sqrt(square(mx - mx0) + square(my - my0));
        return new Point3D((float)
                (position.xCoord + position.zCoord * (x0 - width / 2.0) - (mx0 - width / 2.0) * scale),
                (float)
                        (position.yCoord + position.zCoord * (height / 2.0 - y0) - (height / 2.0 - my0) * scale),
                (float) scale);
    }


    /**
     * Converts a view position to a map position.
     *
     * @param x horizontal view coordinate
     * @param y vertical view coordinate
     * @return the map position
     */
    public Point3D toMapPosition(final float x, final float y) {
        // The field is read once so x, y and scale all come from one viewport object.
        final Point3D viewport = this.viewport;
        float scale = viewport.zCoord;
        // Screen y grows downward while map y grows upward. For example, width 400, scale 2 and x
        // = 300 give xCoord + 200.
        return new Point3D(
                viewport.xCoord + (x - width / 2.0f) * scale, viewport.yCoord + scale * (height / 2.0f - y));
    }

    /**
     * Same mapping as toMapPosition, applied in place to pix[0] and pix[1].
     */
    public void toMapCoordinates(float[] pix) {
        final Point3D viewport = this.viewport;
        // convert x to map coordinates
        float scale = viewport.zCoord;
        pix[0] = viewport.xCoord + (pix[0] - width / 2.0f) * scale;

        // convert y to map coordinates
        pix[1] = viewport.yCoord + scale * (height / 2.0f - pix[1]);
    }

    /**
     * Sets the new viewport and recomputes the covered map area.
     *
     * @param viewport new viewport
     * @return {@code true} if the viewport has been changed
     */
    public boolean setViewport(final Point3D viewport) {
        // Equal viewports return false without recomputing the layers.
        if (!viewport.equals(this.viewport)) {
            synchronized (this) {
                this.viewport = viewport;
                mapLayer = BoundingBox.around(viewport, width * viewport.zCoord, height * viewport.zCoord);

                // For example, scale 2 and width 400 give an expansion of 80 map units.
                float expand = getScale() * width * 0.1f;
                mapLayerBounds = mapLayer.expand(expand, expand);
            }
            return true;
        }
        return false;
    }
}
