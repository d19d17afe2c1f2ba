package com.lanlenex.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The surface view the scene is drawn on.
 */
public class GLView extends GLSurfaceView {

    /**
     * Draws the frames of a {@link GLView}.
     */
    public interface GlRenderer extends GLSurfaceView.Renderer {
    }

    private Renderer renderer;

    public GLView(Context context) {
        super(context);
    }

    public GLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Asks for a new frame to be drawn.
     */
    public void requestRedraw() {
        requestRender();
    }

    public void requestFrame() {
        requestRender();
    }

    @Override
    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
        super.setRenderer(renderer);
    }

    public Renderer getRenderer() {
        return renderer;
    }

    /**
     * Stops the rendering thread; called when the host pauses.
     */
    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
    }

    public void pauseRendering() {
        onPause();
    }

    public void resumeRendering() {
        onResume();
    }
}
