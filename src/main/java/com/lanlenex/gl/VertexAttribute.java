/*
 * Wraps a shader vertex attribute for GLES20: enable switches on its attribute array, bindData
 * points it at a VertexData, and the setVector methods give it a constant value of one to four
 * floats. Every GL call is followed by an error check that throws GLException if GL reports one.
 */
package com.lanlenex.gl;

import android.opengl.GLES20;

public final class VertexAttribute extends NamedAttribute {

    /**
     * enable uses location, while the setVector calls and VertexData.bindTo use index from the
     * base class.
     */
    private final int location;

    public VertexAttribute(int location, int index, String name, int type, int size) {
        super(index, name, type, size);
        this.location = location;
    }

    public void enable() {
        GLES20.glEnableVertexAttribArray(location);
        GlObject.assertNoError();
    }

    public void setVector1(float v0) {
        GLES20.glVertexAttrib1f(index, v0);
        GlObject.assertNoError();
    }

    public void setVector2(float v0, float v1) {
        GLES20.glVertexAttrib2f(index, v0, v1);
        GlObject.assertNoError();
    }

    public void setVector3(float v0, float v1, float v2) {
        GLES20.glVertexAttrib3f(index, v0, v1, v2);
        GlObject.assertNoError();
    }

    public void setVector4(float v0, float v1, float v2, float v3) {
        GLES20.glVertexAttrib4f(index, v0, v1, v2, v3);
        GlObject.assertNoError();
    }

    public void bindData(VertexData data) {
        data.bindTo(this);
    }

    public void setVector2(Vec2 v) {
        GLES20.glVertexAttrib2f(index, v.x, v.y);
        GlObject.assertNoError();
    }

    public void setVector3(Vec3 v) {
        GLES20.glVertexAttrib3f(index, v.x, v.y, v.z);
        GlObject.assertNoError();
    }

    public void setVector4(FloatColor p) {
        // The color's alpha is passed as the fourth component.
        GLES20.glVertexAttrib4f(index, p.x, p.y, p.z, p.alpha);
        GlObject.assertNoError();
    }
}
