/*
 * Sets the value of one uniform location on the program that is in use, so ShaderProgram.use must
 * come first. Each setter makes one glUniform call and then asserts that GL reported no error.
 */
package com.lanlenex.gl;

import android.opengl.GLES20;

@SuppressWarnings("WeakerAccess")
public final class Uniform extends NamedAttribute {


    /**
     * The location is stored by NamedAttribute and is what every setter writes to.
     */
    public Uniform(int location, String name, int size, int type) {
        super(location, name, size, type);
    }

    public void setFloat(float x) {
        GLES20.glUniform1f(location, x);
        GlObject.assertNoError();
    }

    public void setVec2f(float x, float y) {
        GLES20.glUniform2f(location, x, y);
        GlObject.assertNoError();
    }

    public void setVec3f(float x, float y, float z) {
        GLES20.glUniform3f(location, x, y, z);
        GlObject.assertNoError();
    }

    public void setVec4f(float x, float y, float z, float w) {
        GLES20.glUniform4f(location, x, y, z, w);
        GlObject.assertNoError();
    }

    public void setInt(int x) {
        GLES20.glUniform1i(location, x);
        GlObject.assertNoError();
    }

    public void setVec2i(int x, int y) {
        GLES20.glUniform2i(location, x, y);
        GlObject.assertNoError();
    }

    public void setVec3i(int x, int y, int z) {
        GLES20.glUniform3i(location, x, y, z);
        GlObject.assertNoError();
    }


    public void setMatrix(Mat4 mat4) {
        // Uploads one matrix with transpose false, which GLES 2.0 requires, passing Mat4's
        // column-major array unchanged.
        GLES20.glUniformMatrix4fv(location, 1, false, mat4.getValues(), 0);
        GlObject.assertNoError();
    }

    public void setVec2Vector(Vec2 v) {
        GLES20.glUniform2f(location, v.x, v.y);
        GlObject.assertNoError();
    }

    public void setVec3Vector(Vec3 v) {
        GLES20.glUniform3f(location, v.x, v.y, v.z);
        GlObject.assertNoError();
    }

    public void setVec4Vector(FloatColor color) {
        // Maps FloatColor's x, y, z and alpha onto the four vec4 components in that order.
        GLES20.glUniform4f(location, color.x, color.y, color.z, color.alpha);
        GlObject.assertNoError();
    }

    public void setFloatArray3(float[] fa) {
        // Reads the first three floats of fa for a single vec3.
        GLES20.glUniform3fv(location, 1, fa, 0);
        GlObject.assertNoError();
    }

}
