/*
 * Appends points spaced evenly around a circle with the set center and radius to a vertex buffer
 * as XY pairs. The buffer's existing count sets how many points are written.
 */
package com.lanlenex.gl.model;

import com.lanlenex.gl.FloatVertexData;
import com.lanlenex.gl.Vec3;

public class CircleShape {

    private Vec3 center;

    private float radius;

    public CircleShape() {
        center = Vec3.ZERO3;
        radius = 1.0f;
    }

    public void writeVertices(FloatVertexData fb) {

        final int n = fb.getCount();

        final double a = 2 * Math.PI / n;

        double angle;

        for (int k = 0; k < n; ++k) {
            angle = k * a;
            // Sine drives x and cosine drives y, so k = 0 lands at (center.x, center.y + radius).
            // Points then advance in equal steps of 2π/n.
            fb.appendXY((float) (radius * Math.sin(angle) + center.x),
                    (float) (radius * Math.cos(angle) + center.y));
        }
    }

    public void setCenter(Vec3 center) {
        this.center = center;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
