/*
 * Base for map markers 40 density-independent pixels in size. buildFrame fills a shared
 * seven-point buffer with a callout outline: a pointer from the origin up to a box that fits the
 * text.
 */
package com.lanlenex.gl.model;

import android.content.res.Resources;

import com.fenbeno.geo.Point3D;
import com.lanlenex.gl.FloatColor;
import com.lanlenex.gl.FloatVertexData;

public abstract class Marker {

    protected final static FloatColor HIGHLIGHT_COLOR = FloatColor.BLUE;

    protected final static FloatColor HALO_COLOR = FloatColor.of(0.75f, 0.83f, 1f, 0.65f);

    protected final float size;

    protected final FloatVertexData buffer = FloatVertexData.create().withComponents(2).withCount(7)
            .build();

    protected Point3D location;

    public Marker() {
        this.size = 40f * Resources.getSystem().getDisplayMetrics().density;
    }

    protected void buildFrame(float border, float textWidth, float textHeight) {
        final float hs = size / 3f - border;
        final float x1 = size / 2f;
        final float y = -size + border;
        // With size 40, border 2, text width 50 and height 12: hs ≈ 11.33, x1 = 20, y = -38, x2 ≈
        // 65.33 and yt = -54; the first and last points coincide, which closes the outline.
        final float x2 = textWidth + hs + 2f * border;
        final float yt = -size - textHeight - border;
        buffer.appendXY(hs, y);
        buffer.appendXY(0f, 0f);
        buffer.appendXY(x1, y);
        buffer.appendXY(x2, y);
        buffer.appendXY(x2, yt);
        buffer.appendXY(hs, yt);
        buffer.appendXY(hs, y);
    }

    public void reset() {
    }

    public abstract void draw(Scene scene);
}
