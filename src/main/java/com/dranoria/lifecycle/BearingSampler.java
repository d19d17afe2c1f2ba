/*
 * Smooths a compass azimuth for per-frame sampling. updateBearing or setValue write the raw
 * orientation, and sample advances an integrator axis whose evaluate pulls its position toward
 * that azimuth using the normalized signed difference, with a damping term on posY. Each sample
 * returns a new Orientation with the stored flags, the smoothed azimuth and zero pitch and roll.
 */
package com.dranoria.lifecycle;

import com.dranoria.Integrator;
import com.lanlenex.util.CoordinateFormatter;
import com.lanlenex.util.Orientation;

public class BearingSampler implements Sampler<Orientation> {

    private final Orientation orientation = new Orientation();
    private final Axis bearingAxis = new Integrator() {
        @Override
        protected float evaluate(Point2 current, float time) {

            final float dBearing = CoordinateFormatter.normalizeSignedDegrees(getOrientation().getAzimuth() - current.posX);

            return (dBearing * 10.0f - current.posY * 4.0f) / 2.0f;
        }
    };


    private Orientation getOrientation() {
        return orientation;
    }

    @Override
    public Orientation sample(long frameTime, long frameInterval) {
        // frameInterval is in milliseconds, so 33 becomes 0.033 seconds.
        final float dt = frameInterval / 1000.0f;
        final float azimuth = bearingAxis.step(frameTime, dt);
        return new Orientation(orientation.getFlags(), azimuth, 0.0f, 0.0f);
    }

    public final void updateBearing(float bearing, boolean ignoreChange) {
        orientation.setAzimuth(bearing, ignoreChange);
    }

    @Override
    public final void setValue(Orientation target) {
        orientation.copyFrom(target);
    }
}
