/*
 * Renderer whose view axes are confined to a BoundingBox given through setModel. Latitude is
 * bounded by the box's left and right, and longitude by its bottom and top. Outside those bounds
 * an axis is pulled back toward its clamped target. Inside them it is pulled hard toward the
 * target, except in MODE_TWO, which only decays posY. Altitude is kept between MIN_SCALE and
 * maxScale. setModel must run before the first sample, because the latitude and longitude
 * evaluates dereference model.
 */
package com.dranoria.lifecycle;

import com.dranoria.Integrator;
import com.fenbeno.geo.BoundingBox;

public class PointRenderer extends RendererBase {

    private static final float MIN_SCALE = 0.05f;
    private static final float PULL_GAIN = 100.0f;
    private static final float DECAY_RATE = 2.0f;
    private static final float DAMPING_SLOW = 30.0f;
    private static final float PULL_GAIN_FAST = 800.0f;
    private static final float PULL_GAIN_MID = 200.0f;
    private static final float DAMPING = 20.0f;

    private BoundingBox model;
    private float maxScale;

    public PointRenderer() {
        latitudeAxis = new Integrator() {

            @Override
            protected float evaluate(Point2 current, float time) {
                return computeAxis(PointRenderer.this, current, time, latitude, mode, model.getLeft(), model.getRight());
            }
        };

        longitudeAxis = new Integrator() {

            @Override
            protected float evaluate(Point2 current, float time) {
                return computeAxis(PointRenderer.this, current, time, longitude, mode, model.getBottom(), model.getTop());
            }
        };

        altitudeAxis = new Integrator() {

            @Override
            protected float evaluate(Point2 current, float time) {

                // In MODE_TWO, while altitude is inside [MIN_SCALE, maxScale], only posY decays,
                // at rate 5; otherwise the axis is pulled toward the clamped altitude.
                if (mode == MODE_TWO &&
                        !(current.posX > maxScale) &&
                        !(current.posX < MIN_SCALE)) {
                    return current.posY * -5.0f;
                } else {
                    return (float) ((Math.min(maxScale, Math.max(MIN_SCALE, altitude)) - current.posX) * (double) PULL_GAIN_MID - current.posY * DAMPING);
                }
            }
        };
    }

    static float computeAxis(PointRenderer p, Integrator.Point2 current, float time, float target, int mode, float min, float max) {
        return p.computeCorrection(
                current, time, target, mode, min, max
        );
    }

    private float computeCorrection(Integrator.Point2 current, float time, float target, int mode, float min, float max) {
        if (current.posX < min || current.posX > max) {
            // With bounds [0, 100], target 150, posX 120 and posY 0, the target clamps to 100,
            // giving (100 - 120) * 100 = -2000.
            final float clampedTarget = Math.max(min, Math.min(target, max));
            return (float) (((double) clampedTarget - current.posX) * (double) PULL_GAIN - current.posY * DAMPING_SLOW);
        } else {
            if (mode != MODE_TWO) {
                return (float) ((target - current.posX) * (double) PULL_GAIN_FAST - current.posY * DAMPING);
            } else {
                return current.posY * -DECAY_RATE;
            }
        }
    }

    @Override
    public void zoom(int delta) {
        super.zoom(delta);
        altitude = Math.max(MIN_SCALE, Math.min(altitude, maxScale));
    }

    public void setModel(BoundingBox model) {
        this.model = model;
        // maxScale is the larger box side divided by 256; a 1024 by 512 box gives 4.
        this.maxScale = Math.max(model.getWidth(), model.getHeight()) / 256.0f;
    }
}
