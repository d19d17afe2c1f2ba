/*
 * Frame layout that blocks touch while in ambient mode. After onEnterAmbient,
 * onInterceptTouchEvent returns true, so child views stop receiving touch events until
 * onExitAmbient clears the flag.
 */
package com.dranoria.wear;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class AmbientLayout extends FrameLayout implements HasAmbientEvents {

    private boolean isAmbient;

    public AmbientLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isAmbient;
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        isAmbient = true;
    }

    @Override
    public void onExitAmbient() {
        isAmbient = false;
    }
}
