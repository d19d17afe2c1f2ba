/*
 * Smooths orientation readings into a stream of samples. setValue stores the latest reading in the
 * shared orientation field, and each sample() call advances one Integrator-based filter per axis
 * (azimuth, pitch, roll) by the elapsed time. Each filter's evaluate reads that shared reading, so
 * whatever setValue stored most recently is what every later sample() pulls toward. The result is
 * a new Orientation that carries the flags of the latest reading and the three filtered angles.
 */
package com.dranoria.lifecycle;

import com.dranoria.Integrator;
import com.lanlenex.util.CoordinateFormatter;
import com.lanlenex.util.Orientation;

public class OrientationSource implements Sampler<Orientation> {

    /**
     * Latest reading, written only by setValue and read by all three filter callbacks through
     * OrientationSource.this.
     */
    private final Orientation orientation = new Orientation();

    public OrientationSource() {

    }

    /**
     * Azimuth filter: evaluate returns the wrapped difference between the reading and p.posX,
     * times df2, minus 4 times p.posY, all divided by df1.
     */
    private final Axis azimuthFilter = new Integrator() {
        @Override
        protected float evaluate(Point2 p, float t) {
            final Orientation o = OrientationSource.this.orientation;
            float s = CoordinateFormatter.normalizeSignedDegrees(o.getAzimuth() - p.posX);
            final float df1 = 2f;
            final float df2 = 10f;
            // Worked example: s = 5 and posY = 1 give (5 * 10 - 4 * 1) / 2 = 23.
            return (s * df2 - 4f * p.posY) / df1;
        }
    };

    /**
     * Same form as the azimuth filter, with df1 = 1 and df2 = 20, so s = 5 and posY = 1 give 96.
     */
    private final Axis pitchFilter = new Integrator() {
        @Override
        protected float evaluate(Point2 p, float t) {
            final Orientation o = OrientationSource.this.orientation;
            float s = CoordinateFormatter.normalizeSignedDegrees(o.getPitch() - p.posX);
            final float df1 = 1f;
            final float df2 = 20f;
            return (s * df2 - 4f * p.posY) / df1;
        }
    };

    /**
     * Same form again, with df1 = 1.2, so s = 5 and posY = 1 give (100 - 4) / 1.2 = 80.
     */
    private final Axis rollFilter = new Integrator() {
        @Override
        protected float evaluate(Point2 p, float t) {
            final Orientation o = OrientationSource.this.orientation;
            float s = CoordinateFormatter.normalizeSignedDegrees(o.getRoll() - p.posX);
            final float df1 = 1.2f;
            final float df2 = 20f;
            return (s * df2 - 4f * p.posY) / df1;
        }
    };

    @Override
    public Orientation sample(long now, long timeDiff) {
        // timeDiff is divided by 1000 in float arithmetic, so 16 becomes 0.016; the cast keeps the
        // fraction.
        float dt = (float) timeDiff / 1000;
        float azimuth = azimuthFilter.step(now, dt);
        float pitch = pitchFilter.step(now, dt);
        float roll = rollFilter.step(now, dt);
        // A fresh object is built on each call, so callers never hold the internal orientation
        // that setValue keeps overwriting.
        return new Orientation(orientation.getFlags(), azimuth, pitch, roll);
    }

    @Override
    public final void setValue(Orientation orientation) {
        this.orientation.copyFrom(orientation);
    }

}
