/*
 * Creates a Shader of type GL_FRAGMENT_SHADER from a context and resource id.
 */
package com.lanlenex.gl;

import android.content.Context;
import android.opengl.GLES20;

public class FragmentShader extends Shader {

    protected FragmentShader(Context context, int resourceId) {
        super(GLES20.GL_FRAGMENT_SHADER, context, resourceId);
    }
}
