/*
 * Shows a snapshot of the GL framebuffer as a Drawable. setBounds sizes an int pixel buffer to the
 * bounds and fills it with opaque grey, capture reads the framebuffer into it and reorders the
 * channels, and draw paints it onto a canvas. All three synchronize on the drawable, so a capture
 * and a draw do not interleave; capture does nothing until bounds have been set.
 */
package com.lanlenex.gl;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.os.SystemClock;

import com.lanlenex.util.GpsLog;

import java.nio.IntBuffer;

public class GlFrameDrawable extends Drawable {
    private IntBuffer pixels;

    public void capture() {
        synchronized(this) {
            if(pixels != null) {
                long t1 = SystemClock.currentThreadTimeMillis();
                Rect b = getBounds();
                pixels.rewind();
                // Reads a bounds-sized region from the framebuffer's bottom-left corner; GL
                // returns its rows bottom-up.
                GLES20.glReadPixels(0, 0, b.width(), b.height(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
                GlObject.checkError("glReadPixels");
                pixels.rewind();
                // Swap the red and blue channels of each pixel
                while(pixels.remaining() > 0) {
                    int pixel = pixels.get(pixels.position());
                    // The absolute get leaves the position alone and the relative put writes the
                    // same slot and advances, so each pixel is rewritten in place; 0x11223344
                    // becomes 0x11443322.
                    pixels.put((pixel & 0xff00ff00) | (pixel << 16 & 0xff0000) | (pixel >> 16 & 0xff));
                }
                long dur = SystemClock.currentThreadTimeMillis() - t1;
                GpsLog.verbose("Captured GL frame in "+dur+"ms");
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void draw(Canvas canvas) {
        synchronized(this) {
            Rect b = getBounds();
            // Starting at the last row with a negative stride walks the rows upward, turning GL's
            // bottom-up rows right way up; array works because IntBuffer.allocate makes a heap
            // buffer.
            canvas.drawBitmap(pixels.array(), pixels.capacity()-b.width(), -b.width(), 0.0f, 0.0f, b.width(), b.height(), false, null);
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        synchronized(this) {
            Rect b = getBounds();
            int pixelCount = b.width() * b.height();
            // The buffer is replaced only when the pixel count changes, so a resize to the same
            // area keeps the old pixels.
            if (pixels == null || pixels.capacity() != pixelCount) {
                pixels = IntBuffer.allocate(b.width() * b.height());
                while(pixels.remaining() > 0) {
                    pixels.put(0xffc2c2c2);
                }
            }
        }
    }

}
