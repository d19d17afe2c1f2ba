/*
 * Holds a 4x4 float matrix and applies android.opengl.Matrix to it. Most operations, such as
 * rotate, scale, translate, set*, ortho and perspective, change this instance in place. multiply
 * and transform return new objects. The backing array is handed out without copying, at package
 * level, so uniforms can upload it directly.
 */
package com.lanlenex.gl;

import android.opengl.Matrix;

public final class Mat4 {

    /**
     * Column-major, as android.opengl.Matrix expects: the element at row r, column c sits at index
     * c*4 + r.
     */
    private final float[] values = new float[16];


    public Mat4() {
    }

    public Mat4(Mat4 other) {
        copyFrom(other);
    }

    public static Mat4 createIdentity() {
        Mat4 m = new Mat4();
        m.setIdentity();
        return m;
    }

    float[] getValues() {
        return values;
    }

    public boolean invert() {
        // Inverts into a scratch array so that a singular matrix leaves values untouched and only
        // false is returned.
        final float[] tmpArray = new float[16];
        if (Matrix.invertM(tmpArray, 0, values, 0)) {
            System.arraycopy(tmpArray, 0, values, 0, values.length);
            return true;
        }
        return false;
    }

    public void setLookAt(float eyeX, float eyeY, float eyeZ,
                          float centerX, float centerY, float centerZ,
                          float upX, float upY, float upZ) {
        Matrix.setLookAtM(values, 0, eyeX, eyeY, eyeZ,
                centerX, centerY, centerZ, upX, upY, upZ);
    }

    public void setLookAtVectors(Vec3 eye, Vec3 center, Vec3 up) {
        Matrix.setLookAtM(values, 0, eye.x, eye.y, eye.z, center.x, center.y, center.z, up.x, up.y, up.z);

    }

    public Mat4 multiply(Mat4 rhs) {
        Mat4 result = new Mat4();
        // Result is this × rhs, so when it is applied to a vector, rhs acts first and this acts
        // second.
        Matrix.multiplyMM(result.values, 0, values, 0, rhs.values, 0);
        return result;
    }

    public FloatColor transform(FloatColor color) {
        // Slots 0–3 receive the result and slots 4–7 hold the input colour, so one array serves
        // both without the regions overlapping.
        float[] tmp = new float[]{0, 0, 0, 0, color.x, color.y, color.z, color.alpha};
        Matrix.multiplyMV(tmp, 0, values, 0, tmp, 4);
        return new FloatColor(tmp[0], tmp[1], tmp[2], tmp[3]);
    }

    public void ortho(float left, float right,
                      float bottom, float top,
                      float near, float far) {
        Matrix.orthoM(values, 0, left, right, bottom, top, near, far);
    }

    /**
     * Matrix.perspectiveM takes the vertical field of view in degrees and overwrites every
     * element.
     */
    public void perspective(float fovInPdeg, float aspect, float zNear, float zFar) {
        Matrix.perspectiveM(values, 0, fovInPdeg, aspect, zNear, zFar);
    }

    /**
     * Matrix.rotateM reads the angle in degrees, and it post-multiplies the rotation onto the
     * current matrix.
     */
    public void rotate(float fAngInRad, float x, float y, float z) {
        Matrix.rotateM(values, 0, fAngInRad, x, y, z);
    }

    public void rotateAxis(float fAngInRad, Vec3 axis) {
        Matrix.rotateM(values, 0, fAngInRad, axis.x, axis.y, axis.z);
    }

    /**
     * Replaces the whole matrix with a rotation; Matrix.setRotateEulerM takes its three angles in
     * degrees.
     */
    public void setRotateEuler(float x, float y, float z) {
        Matrix.setRotateEulerM(values, 0, x, y, z);
    }

    public void setRotateEulerVector(Vec3 eulerAngles) {
        setRotateEuler(eulerAngles.x, eulerAngles.y, eulerAngles.z);
    }

    /**
     * Post-multiplies a scale onto the current contents rather than replacing them.
     */
    public void scale(float x, float y, float z) {
        Matrix.scaleM(values, 0, x, y, z);
    }

    public void scaleVector(Vec3 v) {
        Matrix.scaleM(values, 0, v.x, v.y, v.z);
    }

    public void setIdentity() {
        Matrix.setIdentityM(values, 0);
    }

    public void copyFrom(Mat4 mat4) {
        System.arraycopy(mat4.values, 0, values, 0, values.length);
    }

    /**
     * Post-multiplies, so the translation happens in the space already set up by earlier calls.
     */
    public void translate(float x, float y, float z) {
        Matrix.translateM(values, 0, x, y, z);
    }

    public void translateVector(Vec3 v) {
        Matrix.translateM(values, 0, v.x, v.y, v.z);
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        // Pass i prints row i by reading column-major indices i, i+4, i+8 and i+12.
        for (int i = 0; i < 4; i++) {
            builder.append(String.format("|%.4f, %.4f, %.4f, %.4f|\n",
                    values[i], values[i + 4], values[i + 8], values[i + 12]));
        }
        return builder.toString();
    }
}
