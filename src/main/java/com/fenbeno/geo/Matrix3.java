/*
 * Holds a 3x3 row-major matrix and multiplies it in place onto a Vector3, or onto the first three
 * entries of a double array, each treated as a column vector.
 */
package com.fenbeno.geo;

public class Matrix3 {
    double m00, m01, m02;
    double m10, m11, m12;
    double m20, m21, m22;

    public Matrix3(double m00, double m01, double m02,
                   double m10, double m11, double m12,
                   double m20, double m21, double m22) {
        this.m00 = m00; this.m01 = m01; this.m02 = m02;
        this.m10 = m10; this.m11 = m11; this.m12 = m12;
        this.m20 = m20; this.m21 = m21; this.m22 = m22;
    }

    public void transform(Vector3 vec) {
        // All three results are computed before any is stored, since each row reads the original
        // x, y and z; writing x first would corrupt y and z.
        final double x = m00 * vec.x + m01 * vec.y + m02 * vec.z;
        final double y = m10 * vec.x + m11 * vec.y + m12 * vec.z;
        final double z = m20 * vec.x + m21 * vec.y + m22 * vec.z;
        vec.x = x;
        vec.y = y;
        vec.z = z;
    }

    public void transformArray(double[] d) {
        final double x = m00 * d[0] + m01 * d[1] + m02 * d[2];
        final double y = m10 * d[0] + m11 * d[1] + m12 * d[2];
        final double z = m20 * d[0] + m21 * d[1] + m22 * d[2];
        d[0] = x;
        d[1] = y;
        d[2] = z;
    }
}
