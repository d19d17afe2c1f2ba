/*
 * Wraps one GL 2D texture name. The name is generated lazily on the first bind and deleted by
 * reset. The load and parameter methods act on whatever texture is bound to GL_TEXTURE_2D, so bind
 * must come first. Each GL call is followed by assertNoError.
 */
package com.lanlenex.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.opengl.ETC1Util;
import android.opengl.GLES20;
import android.opengl.GLUtils;

final public class Texture extends GlObject {

    /**
     * Throws if a name already exists; glGenTextures writes the new name into handle.
     */
    private void allocate() {
        if (exists()) {
            throw new IllegalArgumentException("Already allocated");
        }
        GLES20.glGenTextures(1, handle, 0);
        assertNoError();
        checkExists();
    }

    @Override
    public void reset() {
        if (exists()) {
            GLES20.glDeleteTextures(1, handle, 0);
            assertNoError();
            clearId();
        }
    }

    /**
     * i is a texture unit constant such as GL_TEXTURE0 + n, not a bare index.
     */
    public void activate(int i) {
        GLES20.glActiveTexture(i);
        assertNoError();
    }

    public void bind() {
        if (!exists()) {
            allocate();
        }
        // Binding to GL_TEXTURE_2D on the currently active unit makes this texture the target of
        // later load and parameter calls.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getId());
        assertNoError();
    }

    public void generateMipmap() {
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        assertNoError();
    }

    public void loadResource(Context context, int id) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Keeps the bitmap at its stored pixel size instead of scaling it for screen density.
        options.inScaled = false;   // No pre-scaling
        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id, options);
        if (bitmap != null) {
            loadBitmap(bitmap);
        } else {
            throw new RuntimeException("No such bitmap: " + id);
        }
        // GL keeps its own copy after the upload, so the bitmap can be released.
        bitmap.recycle();
    }

    public void loadBitmap(Bitmap bitmap) {
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        assertNoError();
    }

    public void loadDrawable(Drawable drawable) {
        final Rect bounds = drawable.getBounds();
        // The bitmap is sized to the drawable's bounds; Bitmap.createBitmap throws if the width or
        // height is 0.
        final Bitmap bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        // Shifts drawing so the bounds' top-left corner lands at the bitmap origin.
        canvas.translate(-bounds.left, -bounds.top);
        drawable.draw(canvas);
        loadBitmap(bitmap);
        bitmap.recycle();
    }

    public void loadEtc1(ETC1Util.ETC1Texture texture) {
        // Uploads to mip level 0 with border 0. The RGB / unsigned-byte format is what ETC1Util
        // decodes to when the device lacks ETC1 support.
        ETC1Util.loadTexture(GLES20.GL_TEXTURE_2D, 0, 0,
                GLES20.GL_RGB, GLES20.GL_UNSIGNED_BYTE, texture);
        assertNoError();
    }

    /**
     * Applies to the texture currently bound to GL_TEXTURE_2D, which need not be this one.
     */
    public void setParameter(int name, int value) {
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, name, value);
        assertNoError();
    }

    public void setFilter(int min, int mag) {
        setParameter(GLES20.GL_TEXTURE_MIN_FILTER, min);
        setParameter(GLES20.GL_TEXTURE_MAG_FILTER, mag);
    }

    public void setWrap(int s, int t) {
        setParameter(GLES20.GL_TEXTURE_WRAP_S, s);
        setParameter(GLES20.GL_TEXTURE_WRAP_T, t);
    }

    public void setClampToEdge() {
        setWrap(GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
    }

    public void unbind() {
        // Binding 0 leaves no texture bound on the active unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        assertNoError();
    }
}
