/*
 * Represents an RGBA color as floats, reusing the three Vec3 components for red, green and blue
 * and adding a separate alpha. Every operation returns a new instance, and the predefined
 * constants are built from packed ARGB integers through fromArgb.
 */
package com.lanlenex.gl;

import android.graphics.Color;
import android.opengl.Matrix;

import java.util.Locale;

/**
 * The {@link FloatColor} class provides functionality of working with colors in OpenGL.
 */
public class FloatColor extends Vec3 {

    public static final FloatColor BLACK_RGBA = new FloatColor(0f, 0f, 0f, 1f);
    public static final FloatColor BLACK = fromArgb(0xff000000);
    public static final FloatColor DARK_GRAY = fromArgb(0xff444444);
    public static final FloatColor GRAY = fromArgb(0xff888888);
    public static final FloatColor LIGHT_GRAY = fromArgb(0xffcccccc);
    public static final FloatColor WHITE = fromArgb(0xffffffff);
    public static final FloatColor RED = fromArgb(0xffff0000);
    public static final FloatColor GREEN = fromArgb(0xff00ff00);
    public static final FloatColor BLUE = fromArgb(0xff0000ff);
    public static final FloatColor YELLOW = fromArgb(0xffffff00);
    public static final FloatColor CYAN = fromArgb(0xff00ffff);
    public static final FloatColor MAGENTA = fromArgb(0xffff00ff);
    public static final FloatColor TRANSPARENT = fromArgb(0x00000000);

    public final float alpha;

    public FloatColor(float r, float g, float b, float a) {
        super(r, g, b);
        this.alpha = a;
    }

    /**
     * Each 8-bit channel is divided by 255, so 0xff888888 becomes about 0.533 for red, green and
     * blue with alpha 1.
     */
    public static FloatColor fromArgb(int argb) {
        return of(Color.red(argb) / 255f, Color.green(argb) / 255f, Color.blue(argb) / 255f,
                Color.alpha(argb) / 255f);
    }

    public static FloatColor of(float r, float g, float b, float a) {
        return new FloatColor(r, g, b, a);
    }

    @Override
    public float length() {
        // Only the color channels count toward the length; alpha is ignored, as it is in dot.
        return Matrix.length(x, y, z);
    }

    public FloatColor plus(FloatColor rhs) {
        // Sums are not clamped: GRAY plus GRAY gives about 1.067 per channel and alpha 2.
        return new FloatColor(x + rhs.x, y + rhs.y, z + rhs.z, alpha + rhs.alpha);
    }

    public float dot(FloatColor rhs) {
        return x * rhs.x + y * rhs.y + z * rhs.z;
    }

    @Override
    public FloatColor scale(float f) {
        // Alpha is scaled too, so WHITE.scale(0.5f) yields (0.5, 0.5, 0.5, 0.5).
        return new FloatColor(f * x, f * y, f * z, f * alpha);
    }

    public FloatColor withAlpha(float alpha) {
        return new FloatColor(x, y, z, alpha);
    }

    @Override
    public String toString() {
        // Locale.US keeps the decimal separator a dot whatever the device locale.
        return String.format(Locale.US, "(%f, %f, %f, %f)", x, y, z, alpha);
    }

}
