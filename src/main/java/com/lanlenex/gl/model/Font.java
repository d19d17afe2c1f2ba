/*
 * Rasterizes characters into bitmap bands and draws text as one textured quad per character. Each
 * Band is a bitmap one line high, and glyphs are packed into it from left to right. When the last
 * band is full a new one is appended, and a band's bitmap is uploaded to its texture only after it
 * changes. Glyphs are cached per char, so each character is drawn into a band once. drawText first
 * makes sure every glyph exists, then walks the text, advancing by the paint's measured widths.
 * Band and glyph updates lock on the bands list. After release, drawText, prepareGlyphs and
 * getLineHeight throw IllegalStateException.
 */
package com.lanlenex.gl.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.SparseArray;

import com.fenbeno.geo.Point3D;
import com.lanlenex.gl.FloatColor;
import com.lanlenex.gl.FloatVertexData;
import com.lanlenex.gl.Texture;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

class Font {

    /**
     * Controls glyph alignment.
     */
    public static enum Alignment {

        /**
         * Align start corners of glyphs.
         */
        NEAR {
            @Override
            float offset(float[] ws) {
                return 0f;
            }
        },
        /**
         * Align so the text appears to the left of the anchor.
         */
        FAR {
            @Override
            float offset(float[] ws) {
                // For widths 10, 10 and 5 this returns -25, so the text ends at the anchor; CENTER
                // returns -12.5 for the same widths.
                return -sum(ws);
            }
        },
        /**
         * Align so the text is centered on the anchor.
         */
        CENTER {
            @Override
            float offset(float[] ws) {
                return -sum(ws) / 2f;
            }
        };

        abstract float offset(float[] ws);

        static float sum(float[] ws) {
            return sumWidths(ws);
        }

    }

    /**
     * Returns the sum of glyph widths.
     *
     * @param ww Array of glyph widths.
     * @return Their sum.
     */
    private static float sumWidths(float[] ww) {
        float w = 0f;
        for (int i = 0; i < ww.length; ++i) {
            w += ww[i];
        }
        return w;
    }

    /**
     * A band bitmap is this many line heights wide and one line height tall, each size then
     * rounded by TextureBase.nextPowerOfTwo.
     */
    private static final int BAND_HEIGHT = 20;

    /**
     * Essentially a texture that contains graphics representation of glyphs.
     */
    private class Band {

        /**
         * The actual graphics.
         */
        private final Bitmap bitmap;

        /**
         * Actual texture. If {@code dirty} is {@code true}, then the content of the bitmap must be
         * loaded into this texture.
         */
        private final Texture texture;

        /**
         * Set when a glyph is drawn into the bitmap and cleared after the upload in getTexture, so
         * several glyphs added between draws cost a single upload.
         */
        private boolean dirty;

        /**
         * Controls glyph packing.
         */
        private int cursorX;

        public Band() {
            this.texture = new Texture();
            this.dirty = true;
            this.bitmap = Bitmap.createBitmap(
                    TextureBase.nextPowerOfTwo((int) Math.ceil(paint.lineHeight * BAND_HEIGHT)),
                    TextureBase.nextPowerOfTwo((int) Math.ceil(paint.lineHeight)),
                    Bitmap.Config.ARGB_8888);
            // The new bitmap is filled with the font's background color, which is 0 when the
            // one-argument Font constructor is used.
            new Canvas(bitmap).drawColor(backgroundColor);
        }

        public Glyph addGlyph(char code, TextPaint textPaint) {
            final float[] width = new float[1];
            textPaint.getTextWidths(String.valueOf(code), width);
            final float w = width[0];
            // The fit test uses the raw width, but the slot takes (int)(1f + w) pixels: a width of
            // 9.6 reserves 10 pixels and moves the cursor by 10.
            if (getWidth() - cursorX >= w) {
                final Canvas canvas = new Canvas(bitmap);
                // The baseline sits at -metrics.top, which is positive because top lies above the
                // baseline, so the ascent stays inside the bitmap.
                canvas.drawText(new char[]{code}, 0, 1, cursorX, -paint.metrics.top, textPaint);
                dirty = true;
                final Glyph glyph = new Glyph(this, cursorX, (int) (1f + w));
                cursorX += (int) (1f + w);
                return glyph;
            }
            // A null result tells the caller that the band is full and a new one must be started.
            return null;
        }

        public int getHeight() {
            return bitmap.getHeight();
        }

        public Texture getTexture() {
            // The bitmap is uploaded with linear filtering only when it has changed since the last
            // upload.
            if (dirty) {
                texture.bind();
                texture.setFilter(GL10.GL_LINEAR, GL10.GL_LINEAR);
                texture.loadBitmap(bitmap);
                dirty = false;
            }
            return texture;
        }

        public int getWidth() {
            return bitmap.getWidth();
        }

        public void destroy() {
            bitmap.recycle();
            texture.reset();
        }

    }

    /**
     * A single glyph, that points to a subrectangle in a band.
     */
    private class Glyph {

        final Band band;

        final FloatVertexData vertices;

        final FloatVertexData texCoords;


        public Glyph(Band band, int start, int width) {
            this.band = band;
            this.vertices = FloatVertexData
                    .of(0f, 0f, width, 0f, 0f, -paint.lineHeight, width, -paint.lineHeight)
                    .withComponents(2).build();
            // Texture coordinates are fractions of the band size: a glyph starting at pixel 20
            // with width 10 in a 512-pixel band spans about 0.039 to 0.059 horizontally.
            final float x1 = (float) start / band.getWidth();
            final float x2 = (float) (width + start) / band.getWidth();
            final float y1 = paint.lineHeight / band.getHeight();
            final float y2 = 0f;
            // Corners are paired in the same order as the vertices, so the vertex row at y 0
            // samples texture row y1 and the row at -lineHeight samples row 0.
            this.texCoords = FloatVertexData
                    .of(x1, y1, x2, y1, x1, y2, x2, y2)
                    .withComponents(2).build();
        }

        public void draw(Scene scene, TextRenderer renderer, FloatColor color,
                         Point3D point, float xOffset, float yOffset, float borderWidth) {
            renderer.drawTexturedQuad(
                    scene, band.getTexture(), color, texCoords, vertices, point, xOffset, yOffset,
                    borderWidth);
        }

    }

    private final int backgroundColor;

    private final TextRenderer.FontSpec paint;

    /**
     * Map from character to glyph.
     */
    private final SparseArray<Glyph> glyphs;

    /**
     * List of texture bitmaps (bands).
     */
    private final List<Band> bands;

    /**
     * True after the {@link #release()} method is called.
     */
    private boolean recycled;

    public Font(TextRenderer.FontSpec paint) {
        this(paint, 0);
    }

    public Font(TextRenderer.FontSpec paint, int bkg) {
        this.bands = new ArrayList<Band>();
        this.glyphs = new SparseArray<Glyph>();
        this.backgroundColor = bkg;
        this.paint = paint;
        // A first band is created at once, so lastBand always has a band to return until release
        // clears the list.
        this.bands.add(new Band());
    }

    private void checkNotRecycled() {
        if (recycled) {
            throw new IllegalStateException("Already recycled");
        }
    }

    private void recycle() {
        synchronized (bands) {
            // The flag is set first so that checkNotRecycled rejects later calls.
            recycled = true;
            for (int i = 0; i < bands.size(); ++i) {
                final Band band = bands.get(i);
                band.destroy();
            }
            bands.clear();
            glyphs.clear();
        }
    }

    private Glyph glyphFor(char code) {
        checkNotRecycled();
        synchronized (bands) {
            Glyph glyph = glyphs.get(code);
            if (glyph == null) {
                // Only the last band can have free space, because earlier bands were left behind
                // when a glyph did not fit.
                glyph = lastBand().addGlyph(code, paint.paint);
                if (glyph == null) {
                    final Band band = new Band();
                    bands.add(band);

                    glyph = band.addGlyph(code, paint.paint);
                    if (glyph == null) {
                        // Even an empty band could not hold the glyph, meaning the character is
                        // wider than the band bitmap.
                        throw new AssertionError("Failed to add the first glyph into a new band: " + code);
                    }
                }
                glyphs.put(code, glyph);
            }
            return glyph;
        }
    }

    /**
     * Get the band that is used to render glyphs
     */
    private Band lastBand() {
        synchronized (bands) {
            return bands.get(bands.size() - 1);
        }
    }

    public void drawText(Scene scene, TextRenderer renderer, FloatColor textColor,
                          CharSequence text, Point3D reference, float screenX, float screenY,
                          float borderWidth, Alignment alignment) {
        checkNotRecycled();
        // Widths are measured by the paint for the whole string, so x advances by these advances
        // rather than by the rounded slot widths of the glyphs.
        final float[] widths = new float[text.length()];
        paint.paint.getTextWidths(text.toString(), widths);
        float x = screenX + alignment.offset(widths);
        // Missing glyphs are created first, so the glyphFor calls in the loop only read the cache.
        prepareGlyphs(text);
        for (int i = 0; i < text.length(); ++i) {
            final char code = text.charAt(i);
            final Glyph glyph = glyphFor(code);
            glyph.draw(scene, renderer, textColor, reference, x, screenY, borderWidth);
            x += widths[i];
        }
    }

    public Paint.FontMetrics getFontMetrics() {
        return paint.metrics;
    }

    public float getLineHeight() {
        checkNotRecycled();
        return paint.lineHeight;
    }

    public void bindAll(final GL10 gl) {
        checkNotRecycled();
        synchronized (bands) {
            for (int i = 0; i < bands.size(); ++i) {
            }
        }
    }

    public void prepareGlyphs(CharSequence text) {
        checkNotRecycled();
        synchronized (bands) {
            // The last band is kept in a local and replaced when it is full, so one call may
            // append several bands for long new text.
            Band lastBand = lastBand();
            for (int i = 0; i < text.length(); ++i) {
                final char code = text.charAt(i);
                Glyph glyph = glyphs.get(code);
                if (glyph == null) {
                    glyph = lastBand.addGlyph(code, paint.paint);
                    if (glyph == null) {
                        lastBand = new Band();
                        bands.add(lastBand);

                        glyph = lastBand.addGlyph(code, paint.paint);
                        if (glyph == null) {
                            throw new AssertionError("Failed to add the first glyph into a new band: " + code);
                        }
                    }
                    glyphs.put(code, glyph);
                }
            }
        }
    }

    /**
     * Frees the bitmaps and textures used by this font.
     */
    public void release() {
        recycle();
    }

}
