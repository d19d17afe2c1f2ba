/*
 * A GL view that requests an OpenGL ES 2.0 context.
 */
package com.lanlenex.gl;

import android.content.Context;
import android.util.AttributeSet;

public class SceneView extends GLView {

    public SceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
    }
}
