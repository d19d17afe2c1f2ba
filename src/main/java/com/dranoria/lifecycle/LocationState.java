/*
 * Holds a mutable snapshot of position together with bearing, pitch, roll and speed. It is backed
 * by one Location that is created once and then overwritten in place. Readers use the public
 * getters, while the package's samplers write through the package-private setters: updateLocation
 * for raw fixes and setPosition for smoothed output.
 */
package com.dranoria.lifecycle;

import android.location.Location;

import com.lanlenex.util.LocationUtils;

public class LocationState {

    private final Location location;
    private float speed;
    private float bearing;
    private float pitch;
    private float roll;

    public LocationState() {
        location = LocationUtils.createEmptyLocation();
        // NaN marks speed as unknown, which is what hasSpeed tests for.
        speed = Float.NaN;

    }

    public float getSpeed() {
        return speed;
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    public float getBearing() {
        return bearing;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public Location getLocation() {
        return location;
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getPitch() {
        return pitch;
    }

    public float getRoll() {
        return roll;
    }

    public boolean hasSpeed() {
        return !Float.isNaN(speed);
    }

    /**
     * Counts as a fix only when LocationUtils.isGpsProvider accepts the stored location.
     */
    public boolean hasFix() {
        return LocationUtils.isGpsProvider(location);
    }

    void setSpeed(float speed) {
        this.speed = speed;
    }

    void setBearing(float bearing) {
        this.bearing = bearing;
    }

    void updateLocation(Location incoming) {
        location.setLatitude(incoming.getLatitude());
        location.setLongitude(incoming.getLongitude());
        // A fix without altitude keeps the previous altitude, whereas a missing accuracy is
        // removed.
        if (incoming.hasAltitude()) {
            location.setAltitude(incoming.getAltitude());
        }

        if (incoming.hasAccuracy()) {
            location.setAccuracy(incoming.getAccuracy());
        } else {
            location.removeAccuracy();
        }
        location.setProvider(incoming.getProvider());
    }

    void setPosition(LocationState source, float lat, float lon, float alt) {
        final Location sourceLocation = source.getLocation();
        // Provider and accuracy are copied from the raw source, so hasFix and the accuracy of the
        // smoothed state follow the raw fix.
        location.setProvider(sourceLocation.getProvider());

        if (sourceLocation.hasAccuracy()) {
            location.setAccuracy(sourceLocation.getAccuracy());
        } else {
            location.removeAccuracy();
        }

        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAltitude(alt);
    }

    void setPitch(float pitch) {
        this.pitch = pitch;
    }

    void setRoll(float roll) {
        this.roll = roll;
    }

    void copyFrom(LocationState target) {
        // Speed is not copied and keeps this instance's own value.
        location.set(target.getLocation());
        bearing = target.bearing;
        pitch = target.pitch;
        roll = target.roll;
    }

}
