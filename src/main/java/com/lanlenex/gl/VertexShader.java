/*
 * Creates a Shader of type GL_VERTEX_SHADER from a context and resource id.
 */
package com.lanlenex.gl;

import android.content.Context;
import android.opengl.GLES20;

public final class VertexShader extends Shader {

    protected VertexShader(Context context, int resourceId) {
        super(GLES20.GL_VERTEX_SHADER, context, resourceId);
    }
}
