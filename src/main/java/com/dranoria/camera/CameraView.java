/*
 * SurfaceView that only passes its context and layout attributes to the superclass, adding no
 * behaviour.
 */
package com.dranoria.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CameraView extends SurfaceView {

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
