/*
 * Holds one orientation reading, with azimuth, pitch and roll in degrees, plus a flags int. The
 * two low bits of flags hold a state (unknown, fixed or estimated), and the next two record which
 * sensors contributed. The constructors pass the angles through CoordinateFormatter normalizers,
 * while the azimuth setters store values as given and rewrite only the state bits.
 */
package com.lanlenex.util;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * Sensor data.
 */
public class Orientation implements Serializable {
    private static final long serialVersionUID = 4846044654710470425L;
    /**
     * State: unknown.
     */
    public static final int UNKNOWN = 0x0;
    /**
     * State: fixed.
     */
    public static final int FIXED = 0x1;
    /**
     * State: estimated.
     */
    public static final int ESTIMATED = 0x2;
    /**
     * Mask for the field holding the current state.
     */
    public static final int STATE_MASK = FIXED | ESTIMATED;
    /**
     * Sensor: magnetometer.
     */
    public static final int MAGNETOMETER = 0x4;
    /**
     * Sensor: gyroscope.
     */
    public static final int GYROSCOPE = 0x8;
    /**
     * Mask for the field holding the flags about sensors used.
     */
    public static final int SENSOR_MASK = MAGNETOMETER | GYROSCOPE;

    /**
     * 0xC is the same bit set as SENSOR_MASK (0x4 | 0x8).
     */
    private static final int SENSOR_BITS = 0xC;

    private int flags;
    private float azimuth;
    private float pitch;
    private float roll;


    public Orientation() {
    }

    public Orientation(Orientation other) {
        copyFrom(other);
    }

    /**
     * flags are stored as given, both state and sensor bits.
     */
    public Orientation(int flags, float azimuth, float pitch, float roll) {
        this.flags = flags;
        this.azimuth = CoordinateFormatter.normalizeAngle360(azimuth);
        this.pitch = CoordinateFormatter.normalizeSignedDegrees(pitch);
        this.roll = CoordinateFormatter.normalizeSignedDegrees(roll);
    }

    /**
     * Expects at least three values in radians, in azimuth, pitch, roll order.
     */
    public static Orientation fromRadians(int flags, float[] values) {
        return new Orientation(flags,
                (float) Math.toDegrees(values[0]),
                (float) Math.toDegrees(values[1]),
                (float) Math.toDegrees(values[2]));
    }

    /**
     * True only when the state bits equal FIXED; UNKNOWN and ESTIMATED both give false.
     */
    private boolean isFixed() {
        return (flags & STATE_MASK) == FIXED;
    }

    private void setAzimuthWithState(float azimuth, int state) {
        this.azimuth = azimuth;
        setState(state);
    }

    private void setState(int state) {
        // Clears bits 0 and 1 and then ORs in the state, leaving the sensor bits alone: flags 0x5
        // (FIXED with MAGNETOMETER) set to ESTIMATED becomes 0x6.
        this.flags = (this.flags & ~STATE_MASK) | state;
    }

    public int getSensors() {
        return flags & SENSOR_BITS;
    }

    public float getAzimuth() {
        return azimuth;
    }

    public int getFlags() {
        return flags;
    }

    public float getPitch() {
        return pitch;
    }

    public float getRoll() {
        return roll;
    }

    /**
     * smooth = true records FIXED, and false records ESTIMATED.
     */
    public void setAzimuth(float azimuth, boolean smooth) {
        setAzimuthWithState(azimuth, smooth ? FIXED : ESTIMATED);
    }

    /**
     * Acts only in the FIXED state: it adds the increment without normalizing and marks the
     * reading ESTIMATED. It returns false only for a NaN increment while fixed.
     */
    public boolean addAzimuth(float increment) {
        if (isFixed()) {
            if (Float.isNaN(increment)) {
                return false;
            }
            setAzimuthWithState(azimuth += increment, ESTIMATED);
        }
        return true;
    }

    /**
     * The reverse of addAzimuth: it acts only when not FIXED, subtracts, and marks the reading
     * FIXED. NaN gives false only in that case.
     */
    public boolean subtractAzimuth(float decrement) {
        if (!isFixed()) {
            if (Float.isNaN(decrement)) {
                return false;
            }
            setAzimuthWithState(azimuth -= decrement, FIXED);
        }
        return true;
    }

    /**
     * Copies the raw fields, so nothing is normalized again.
     */
    public void copyFrom(Orientation other) {

        flags = other.flags;
        azimuth = other.azimuth;
        pitch = other.pitch;
        roll = other.roll;
    }

    @Override
    @NonNull
    public String toString() {
        return "{a=" + azimuth + ", p=" + pitch + ", r=" + roll + '}';
    }
}
