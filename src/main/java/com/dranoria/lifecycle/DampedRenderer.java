/*
 * Map view sampler whose three axes pull toward the stored latitude, longitude and altitude, with
 * the behaviour chosen by the renderer mode. Position axes outside ±ORIGIN_SHIFT of the Mercator
 * projection are pulled back to a clamped target. Inside that range, MODE_ONE pulls hard,
 * MODE_THREE pulls more softly, and any other mode only decays posY. The altitude axis pulls
 * toward altitude clamped to [MIN_SCALE, MAX_SCALE] in MODE_ONE and MODE_THREE, and in other modes
 * only once it has left that range; zoom applies the same clamp to the stored altitude.
 */
package com.dranoria.lifecycle;

import com.dranoria.Integrator;
import com.fenbeno.model.MapSettings;
import com.fenbeno.geo.Point3D;
import com.lanlenex.gl.model.MercatorProjection;
import com.lanlenex.gl.model.TileLayer;
import com.lanlenex.jsonite.JsonConversionException;
import com.lanlenex.util.GpsLog;

public class DampedRenderer extends RendererBase {

    private static final float MIN_SCALE = 0.05f;
    private static final float PULL_GAIN = 100.0f;
    private static final float SPEED_CAP = 20.0f;
    private static final float DAMPING_SLOW = 30.0f;
    private static final float PULL_GAIN_FAST = 800.0f;
    private static final float PULL_GAIN_MID = 200.0f;
    private static final float SPEED_CAP_HIGH = 100.0f;
    private static final float DAMPING = 20.0f;
    private static final float DECAY_RATE = 5.0f;
    private static final float SCALE_DECAY_RATE = 8.0f;
    /**
     * Upper scale limit: the world bounds width divided by 254, used as the cap for both the
     * altitude axis target and zoom.
     */
    private static final float MAX_SCALE = MercatorProjection.WORLD_BOUNDS.getWidth() / 254.0f;

    public DampedRenderer() {
        latitudeAxis = new Integrator() {

            @Override
            protected float evaluate(Point2 current, float time) {
                return stepAxis(current, time, latitude, mode);
            }
        };

        longitudeAxis = new Integrator() {

            @Override
            protected float evaluate(Point2 current, float time) {
                return stepAxis(current, time, longitude, mode);
            }
        };

        altitudeAxis = new Integrator() {

            @Override
            protected float evaluate(Point2 current, float time) {

                switch (mode) {
                    case MODE_ONE:
                    case MODE_THREE:
                        // The target is clamped first, so a stored altitude of 0.01 is treated as
                        // 0.05 before the gain-200 pull and the damping-20 term on posY are
                        // applied.
                        return (float) ((Math.min(MAX_SCALE, Math.max(MIN_SCALE, altitude)) - current.posX) * (double) PULL_GAIN_MID - current.posY * DAMPING);
                    default:
                        if (current.posX > MAX_SCALE || current.posX < MIN_SCALE) {
                            return (float) ((Math.min(MAX_SCALE, Math.max(MIN_SCALE, altitude)) - current.posX) * (double) PULL_GAIN_MID - current.posY * DAMPING);
                        } else {
                            // Inside the range, no pull toward the target is applied; only posY is
                            // decayed at rate 8.
                            return current.posY * -SCALE_DECAY_RATE;
                        }
                }
            }
        };
    }

    /**
     * Shared by the latitude and longitude axes; both use one correction rule and differ only in
     * which stored target they pass.
     */
    static float stepAxis(Integrator.Point2 current, float time, float target, int mode) {
        return computeAxisCorrection(current, time, target, mode);
    }

    private static float computeAxisCorrection(Integrator.Point2 current, float time, float target, int mode) {
        // Outside the Mercator extent: pull back towards the clamped target.
        if (current.posX < -MercatorProjection.ORIGIN_SHIFT ||
                current.posX > MercatorProjection.ORIGIN_SHIFT) {
            final float clampedTarget = Math.max(
                    -MercatorProjection.ORIGIN_SHIFT,
                    Math.min(target, MercatorProjection.ORIGIN_SHIFT));
            return (float) (((double) clampedTarget - current.posX) * (double) PULL_GAIN - current.posY * DAMPING_SLOW);

        } else {
            // Inside the extent, with target 10, posX 9 and posY 0: MODE_ONE returns 800,
            // MODE_THREE returns 100, and any other mode returns 0.
            if (mode == MODE_ONE) {
                return (float) ((target - current.posX) * (double) PULL_GAIN_FAST - current.posY * DAMPING);
            } else if (mode == MODE_THREE) {
                return (float) ((target - current.posX) * (double) PULL_GAIN - current.posY * DAMPING);
            } else {
                return current.posY * -DECAY_RATE;
            }
        }
    }

    @Override
    public void zoom(int delta) {
        super.zoom(delta);
        altitude = Math.max(MIN_SCALE, Math.min(altitude, MAX_SCALE));
    }

    public DampedRenderer(MapSettings settings) {
        this();

        try {
            final Point3D center = settings.getView();

            float altitude = center.zCoord;
            // A NaN stored altitude falls back to 10, and any value above the zoom-level-0
            // resolution is then capped to it.
            if (Float.isNaN(altitude)) {
                altitude = 10.0f;
            }

            final float maxAltitude = TileLayer.zoomLevelResolution(0);
            if (altitude > maxAltitude) {
                altitude = maxAltitude;
            }

            // Passing false also calls setCurrent on each axis, so the axes start at the restored
            // view rather than at their initial state.
            setValues(center.xCoord, center.yCoord, altitude, false);
        } catch (JsonConversionException e) {
            GpsLog.errorWithTrace("Failed to restore renderer", e);
        }
    }

}
