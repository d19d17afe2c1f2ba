/*
 * Immutable 2D float vector; each operation returns a new instance and leaves both operands
 * unchanged.
 */
package com.lanlenex.gl;

import android.opengl.Matrix;

import java.util.Locale;

public class Vec2 {

    public static final Vec2 ZERO = new Vec2(0, 0);
    public final float x, y;

    public Vec2(final float ax, final float ay) {
        x = ax;
        y = ay;
    }

    public Vec2 add(Vec2 rhs) {
        return new Vec2(x + rhs.x, y + rhs.y);
    }

    public float dot(Vec2 other) {
        return x * other.x + y * other.y;
    }

    public float length() {
        // Uses a zero z, giving sqrt(x² + y²); for (3, 4) this is 5.
        return Matrix.length(x, y, 0);
    }

    public Vec2 scale(float s) {
        return new Vec2(x * s, y * s);
    }

    @Override
    public String toString() {
        // Locale.US keeps a dot as the decimal separator whatever the default locale is.
        return String.format(Locale.US, "(%f, %f)", x, y);
    }
}
