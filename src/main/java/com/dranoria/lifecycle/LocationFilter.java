/*
 * Smooths location and device attitude for per-frame sampling. updateFromLocation and
 * updateFromOrientation write raw values into a shared LocationState. Six integrator axes
 * (latitude, longitude, altitude, bearing, pitch and roll) each pull toward their matching raw
 * value, with a damping term on posY. sample steps all six by the frame interval and returns a new
 * LocationState holding the smoothed values plus the raw provider and accuracy. The clamp mode
 * decides whether bearing, pitch and roll come from fixes or from the orientation sensor.
 */
package com.dranoria.lifecycle;

import android.location.Location;

import com.dranoria.Integrator;
import com.dranoria.Preferences;
import com.lanlenex.util.CoordinateFormatter;
import com.lanlenex.util.LocationUtils;
import com.lanlenex.util.Orientation;

public class LocationFilter implements Sampler<LocationState> {

    private final LocationState state = new LocationState();
    private final Axis latitudeAxis= new Integrator() {

        @Override
        protected float evaluate(Point2 current, float time) {
            final double dLat = CoordinateFormatter.normalizeSignedDegrees(LocationFilter.this.getState().getLatitude() - current.posX);
            // The result is (dLat*5 - posY*5)/0.1, so a 0.001-degree gap with posY 0 yields 0.05.
            return (float) ((dLat * 5.0 - current.posY * 5.0) / 0.1f);
        }
    };

    private final Axis longitudeAxis = new Integrator() {

        @Override
        protected float evaluate(Point2 current, float time) {
            final double dLon = CoordinateFormatter.normalizeSignedDegrees(LocationFilter.this.getState().getLongitude() - current.posX);
            return (float) ((dLon * 5.0f - current.posY * 5.0f) / 0.1f);
        }
    };

    private final Axis altitudeAxis = new Integrator() {

        @Override
        protected float evaluate(Point2 current, float time) {
            // Altitude uses a plain difference; unlike the angular axes, it is not passed through
            // normalizeSignedDegrees.
            final double dAlt = LocationFilter.this.getState().getAltitude() - current.posX;
            return (float) ((dAlt * 5.0f - current.posY * 5.0f) / 0.1f);
        }
    };

    private final Axis bearingAxis = new Integrator() {
        @Override
        protected float evaluate(Point2 current, float time) {

            // Bearing uses gain 10, damping 4 and divisor 2, the same rule as BearingSampler;
            // pitch and roll below use gain 20 with divisors 1 and 1.2.
            final float dBearing = CoordinateFormatter.normalizeSignedDegrees(LocationFilter.this.getState().getBearing() - current.posX);

            return (dBearing * 10.0f - current.posY * 4.0f) / 2.0f;
        }
    };

    private final Axis pitchAxis = new Integrator() {
        @Override
        protected float evaluate(Point2 current, float time) {

            final float dPitch = CoordinateFormatter.normalizeSignedDegrees(LocationFilter.this.getState().getPitch() - current.posX);

            return (dPitch * 20.0f - current.posY * 4.0f) / 1.0f;
        }
    };

    private final Axis rollAxis = new Integrator() {
        @Override
        protected float evaluate(Point2 current, float time) {

            final float dRoll = CoordinateFormatter.normalizeSignedDegrees(LocationFilter.this.getState().getRoll() - current.posX);

            return (dRoll * 20.0f - current.posY * 4.0f) / 1.2f;
        }
    };

    /**
     * Taken from the last accepted fix; in MOVING mode it decides whether the sensor orientation
     * may set the bearing.
     */
    private boolean hasBearing = false;

    private LocationState getState() {
        return state;
    }

    @Override
    public LocationState sample(long frameTime, long frameInterval) {
        final float dt = frameInterval / 1000.0f;

        final float lat = latitudeAxis.step(frameTime, dt);
        final float lon = longitudeAxis.step(frameTime, dt);
        final float alt = altitudeAxis.step(frameTime, dt);
        final float brg = bearingAxis.step(frameTime, dt);
        final float ptc = pitchAxis.step(frameTime, dt);
        final float roll = rollAxis.step(frameTime, dt);

        final LocationState out = new LocationState();
        // Provider and accuracy come from the raw state, while the coordinates are the smoothed
        // axis values.
        out.setPosition(state, lat, lon, alt);
        out.setBearing(brg);
        out.setPitch(ptc);
        out.setRoll(roll);

        return out;
    }

    public void updateFromLocation(Location location, Preferences.ClampMode clampMode) {
        // A fix from the none provider is ignored entirely, leaving hasBearing and the state
        // unchanged.
        if (LocationUtils.isNoneProvider(location)) {
            return;
        }

        hasBearing = location.hasBearing();

        // A fix's bearing is adopted unless the mode is NEVER, in which case bearing comes only
        // from the sensor.
        if (hasBearing && clampMode != Preferences.ClampMode.NEVER) {
            state.setBearing(location.getBearing());
        }

        // While the stored location is still the none-provider placeholder, the first real fix
        // seeds each axis with setCurrent; altitude and bearing are seeded only if the fix has
        // them.
        if (LocationUtils.isNoneProvider(state.getLocation())) {
            latitudeAxis.setCurrent((float) location.getLatitude());
            longitudeAxis.setCurrent((float) location.getLongitude());
            if (location.hasAltitude()) {
                altitudeAxis.setCurrent((float) location.getAltitude());
            }
            if (location.hasBearing()) {
                bearingAxis.setCurrent(location.getBearing());
            }
        }

        // This runs after the seeding check because updateLocation overwrites the provider that
        // the check reads.
        state.updateLocation(location);
    }

    public void updateFromOrientation(Orientation orientation, Preferences.ClampMode clampMode) {

        // ALWAYS ignores the sensor, so pitch and roll are never set. MOVING takes the sensor
        // values only while the last fix had no bearing. NEVER always takes the sensor's azimuth,
        // pitch and roll.
        switch (clampMode) {
            case ALWAYS:
                break;
            case MOVING:
                if (hasBearing) {
                    break;
                }
                // Not moving: fall through and take the sensor orientation.
            case NEVER:
                state.setBearing(orientation.getAzimuth());
                state.setPitch(orientation.getPitch());
                state.setRoll(orientation.getRoll());
                break;
            default:
                throw new AssertionError("Unexpected enum value: " + clampMode);
        }
    }

    @Override
    public void setValue(LocationState target) {
        state.copyFrom(target);
    }
}
