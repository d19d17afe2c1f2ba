/*
 * Wraps another renderer and, after each frame it draws, calls capture() on a shared
 * GlFrameDrawable and then asks the main thread to redraw that drawable inside an attached
 * ImageView. GL callbacks pass straight to the delegate. Only the per-frame step is added. If
 * capture reports GL_OUT_OF_MEMORY, the feature is switched off for the whole process, the
 * drawable is dropped and the view is hidden. View work goes through a Handler on the main looper,
 * so it runs on the main thread rather than on the thread that calls onDrawFrame.
 */
package com.lanlenex.gl;

import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GlViewRenderer implements GLView.GlRenderer {

    /**
     * Static, so one out-of-memory failure turns the feature off for every instance; later
     * attachImageView calls then hide the view instead of creating a drawable.
     */
    private static boolean drawableSupported = true;

    private final ViewHandler handler;
    private final GLView.GlRenderer delegate;
    private GlFrameDrawable drawable;
    private ImageView imageView;

    public GlViewRenderer(GLView.GlRenderer delegate) {
        this.delegate = delegate;
        this.handler = new ViewHandler();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        delegate.onDrawFrame(gl);
        // The delegate has already drawn, so capture sees the finished frame.
        if (drawableSupported && drawable != null) {
            try {
                drawable.capture();
                handler.invalidateDrawable(drawable);
            } catch (GLException ex) {
                // Only GL_OUT_OF_MEMORY is absorbed; any other GLException is rethrown to the
                // caller of onDrawFrame.
                if (ex.hasError(GLES20.GL_OUT_OF_MEMORY)) {
                    drawableSupported = false;
                    // Clearing the field stops later frames from capturing, on top of the static
                    // flag.
                    drawable = null;
                    handler.hideView(imageView);
                } else {
                    throw ex;
                }
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        delegate.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        delegate.onSurfaceCreated(gl, eglConfig);
    }

    /**
     * Creates the drawable once and reuses it for later views; the view field is kept so an
     * out-of-memory failure can hide it.
     */
    public void attachImageView(ImageView imageView) {
        this.imageView = imageView;
        if (drawableSupported) {
            if (drawable == null) {
                drawable = new GlFrameDrawable();
            }
            this.imageView.setImageDrawable(drawable);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Bound to the main looper, so each message is handled on the main thread, in posting order.
     */
    private static class ViewHandler extends Handler {

        private static final int MSG_INVALIDATE = 1;
        private static final int MSG_HIDE = 2;

        private ViewHandler() {
            super(Looper.getMainLooper());
        }

        public void hideView(View view) {
            sendMessage(obtainMessage(MSG_HIDE, view));
        }

        public void invalidateDrawable(Drawable drawable) {
            sendMessage(obtainMessage(MSG_INVALIDATE, drawable));
        }

        @Override
        public void handleMessage(Message msg) {
            // Any other message code falls through and is ignored.
            switch (msg.what) {
                case MSG_INVALIDATE: {
                    ((Drawable) msg.obj).invalidateSelf();
                    break;
                }
                case MSG_HIDE: {
                    ((View) msg.obj).setVisibility(View.GONE);
                    break;
                }
            }

        }
    }


}
