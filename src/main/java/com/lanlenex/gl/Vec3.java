package com.lanlenex.gl;

import android.opengl.Matrix;

import java.util.Locale;

/**
 * Inherited add() and dot() use only x and y, and add() returns a plain Vec2. plus() and
 * dotProduct() are the 3D forms.
 */
public class Vec3 extends Vec2 {

    public static final Vec3 ZERO3 = new Vec3(0, 0, 0);
    public static final Vec3 UNIT_X = new Vec3(1, 0, 0);
    public static final Vec3 UNIT_Y = new Vec3(0, 1, 0);
    public static final Vec3 UNIT_Z = new Vec3(0, 0, 1);

    public final float z;

    public Vec3(final float x, final float y, final float z) {
        super(x, y);
        this.z = z;
    }

    @Override
    public float length() {
        return Matrix.length(x, y, z);
    }

    /**
     * @param rhs The other vector summed on the right hand side.
     * @return The vector sum.
     */
    public Vec3 plus(Vec3 rhs) {
        return new Vec3(x + rhs.x, y + rhs.y, z + rhs.z);
    }


    /**
     * @param rhs The right hand coordinate system neighbour.
     * @return The new vector itself is orthogonal on this and rhs.
     */
    public Vec3 cross(Vec3 rhs) {
        // Right-handed: UNIT_X cross UNIT_Y gives UNIT_Z, and swapping the operands negates the
        // result.
        float[] result = new float[3];
        result[0] = y * rhs.z - z * rhs.y;
        result[1] = z * rhs.x - x * rhs.z;
        result[2] = x * rhs.y - y * rhs.x;
        return new Vec3(result[0], result[1], result[2]);
    }

    public float dotProduct(Vec3 other) {
        return x * other.x + y * other.y + z * other.z;
    }

    /**
     * Overridden so that scaling keeps z and the Vec3 type.
     */
    @Override
    public Vec3 scale(float s) {
        return new Vec3(x * s, y * s, z * s);
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "(%f, %f, %f)", x, y, z);
    }
}
