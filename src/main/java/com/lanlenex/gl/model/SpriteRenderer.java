/*
 * Caches sprites by string key and draws each one as a textured quad placed at a map location,
 * with an optional rotation and pixel offset. getOrCreateSprite renders a drawable into a bitmap
 * once per key. The GL texture is uploaded only on the first draw and is released in onDestroy,
 * which also empties the cache. onCreate must run before any draw, because it loads the shaders
 * and looks up their variables. Drawing and releasing both lock on the sprite, so a texture is
 * never reset in the middle of a draw of that same sprite.
 */
package com.lanlenex.gl.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;

import com.dranoria.R;
import com.fenbeno.geo.BoundingBox;
import com.lanlenex.gl.FloatColor;
import com.lanlenex.gl.FloatVertexData;
import com.lanlenex.gl.GlExtensions;
import com.lanlenex.gl.Mat4;
import com.lanlenex.gl.Texture;
import com.lanlenex.gl.Uniform;
import com.lanlenex.gl.VertexAttribute;
import com.lanlenex.gl.VertexData;
import com.lanlenex.util.GpsLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SpriteRenderer extends TextureBase {

    /**
     * Keyed by the caller's tag: the first drawable and clip given for a key are kept, and later
     * requests for that key get the cached sprite whatever drawable they pass.
     */
    private final Map<String, Sprite> sprites = new HashMap<>();

    private VertexAttribute positionAttribute;
    private VertexAttribute textureCoordAttribute;
    private Uniform projectionUniform;
    private Uniform pixelMatrixUniform;
    private Uniform textureUnitUniform;
    private Uniform locationUniform;
    private Uniform pixelOffsetUniform;
    private Uniform maskColorUniform;

    /**
     * Scratch matrix for rotated draws, shared by every draw on this renderer, so no new matrix is
     * allocated per frame.
     */
    private final Mat4 transform = new Mat4();

    /**
     * Passes no clip, so a newly created sprite samples the whole texture through unitQuad.
     */
    public Sprite getSprite(final String key, final Drawable drawable) {
        return getOrCreateSprite(key, drawable, null);
    }

    public Sprite getOrCreateSprite(final String key, final Drawable drawable, final BoundingBox clip) {
        Sprite sprite = sprites.get(key);
        if(sprite == null) {
            GpsLog.verbose("Creating new sprite for tag " + key);
            sprite = new Sprite(key, drawable, clip);
            sprites.put(key, sprite);
        } else {
            GpsLog.verbose("Returning cached sprite for tag " + key);
        }
        return sprite;
    }

    public void drawSprite(final Scene scene, final Sprite sprite, final float x, final float y, final float z) {
        drawSpriteRotated(scene, sprite, x, y, z, 0, 0, 0);
    }

    public void drawSpriteRotated(final Scene scene, final Sprite sprite, final float x, final float y, final float z,
                                  final float angle, final float xPixelOffset, final float yPixelOffset) {
        // The program is made current before any uniform or attribute below is set.
        use();
        synchronized (sprite) {
            // Upload the bitmap lazily on first draw
            if (sprite.texture == null) {
                sprite.texture = new Texture();
                sprite.texture.bind();
                sprite.texture.loadBitmap(sprite.bitmap);
            }
            // Filter and clamping are set again on every draw, not only when the texture is
            // created.
            sprite.texture.setFilter(GLES20.GL_LINEAR, GLES20.GL_LINEAR);
            sprite.texture.setClampToEdge();

            final Viewport camera = scene.getCamera();
            maskColorUniform.setVec4Vector(sprite.maskColor);
            locationUniform.setVec3f(x, y, z);
            projectionUniform.setMatrix(camera.getMatrix());
            // The camera's inverse matrix is used as is when there is no rotation. For a nonzero
            // angle it is first copied into the scratch transform, so the rotation about z never
            // changes the camera's own matrix.
            Mat4 pixelMatrix = camera.getInverseMatrix();
            if (angle != 0) {
                transform.copyFrom(pixelMatrix);
                transform.rotate(angle, 0, 0, 1);
                pixelMatrix = transform;
            }
            pixelMatrixUniform.setMatrix(pixelMatrix);
            pixelOffsetUniform.setVec2f(xPixelOffset, yPixelOffset);
            // The texture is bound to unit 0, and the sampler uniform below is set to 0 to match.
            sprite.texture.activate(GLES20.GL_TEXTURE0);
            sprite.texture.bind();
            textureUnitUniform.setInt(0);
            positionAttribute.bindData(sprite.vertices);
            positionAttribute.enable();
            textureCoordAttribute.bindData(sprite.textureCoords);
            textureCoordAttribute.enable();
            // Four vertices drawn as a triangle strip make two triangles that cover the quad, in
            // the order bottom-left, bottom-right, top-left, top-right.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            sprite.texture.unbind();
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        loadShaders(R.raw.sprite_vertex_shader, R.raw.alpha_texture_fragment_shader);
        positionAttribute = (VertexAttribute) getVariable("a_Position");
        textureCoordAttribute = (VertexAttribute) getVariable("a_TextureCoordinates");
        projectionUniform = (Uniform) getVariable("u_ProjectionMatrix");
        pixelMatrixUniform = (Uniform) getVariable("u_PixelMatrix");
        textureUnitUniform = (Uniform) getVariable("u_TextureUnit");
        locationUniform = (Uniform) getVariable("u_Location");
        pixelOffsetUniform = (Uniform) getVariable("u_PixelOffset");
        maskColorUniform = (Uniform) getVariable("u_MaskColor");
    }

    @Override
    protected void onDestroy() {
        // Frees every sprite's GL texture before the cache is cleared, so the next request for a
        // key renders its drawable again.
        for (final Iterator<Sprite> i = sprites.values().iterator(); i.hasNext(); ) {
            final Sprite sprite = i.next();
            sprite.releaseTexture();
        }
        sprites.clear();
        super.onDestroy();
    }

    public static class Sprite {

        /**
         * A copy of the drawable's bounds, so later changes to the drawable's bounds do not move
         * the quad.
         */
        private final Rect bounds;
        private final Bitmap bitmap;
        private final FloatVertexData vertices;
        private final VertexData textureCoords;
        private Texture texture;
        private final String tag;
        /**
         * Transparent by default; sent to u_MaskColor on every draw.
         */
        private FloatColor maskColor = FloatColor.TRANSPARENT;

        private Sprite(final String key, final Drawable drawable, final BoundingBox clip) {
            this.tag = key;
            bounds = new Rect(drawable.getBounds());
            final int width;
            final int height;
            // Without non-power-of-two support the texture size is rounded up
            if (GlExtensions.supportsNonPowerOfTwo()) {
                width = bounds.width();
                height = bounds.height();
            } else {
                width = nextPowerOfTwo(bounds.width());
                height = nextPowerOfTwo(bounds.height());
            }
            // The right and bottom edges use the possibly rounded-up size, so the quad matches the
            // bitmap and the drawable fills its top-left part.
            final int right = bounds.left + width;
            final int bottom = bounds.top + height;
            // If either size is zero or less, a 1x1 blank bitmap is used instead, and the quad is
            // still built from those sizes, so it has no area.
            if (width > 0 && height > 0) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(bitmap);
                // The translation moves the drawable's left and top edges to the bitmap origin.
                canvas.translate(-bounds.left, -bounds.top);
                drawable.draw(canvas);
            } else {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
            // All four corners are appended in the order drawSpriteRotated's triangle strip
            // expects.
            vertices = FloatVertexData.create().withCount(4).withComponents(2).build();
            vertices.appendXY(bounds.left, bottom);
            vertices.appendXY(bounds.left + width, bottom);
            vertices.appendXY(bounds.left, bounds.top);
            vertices.appendXY(right, bounds.top);
            // Each clip corner below is paired with the vertex at the same position in the vertex
            // list.
            if (clip == null) {
                textureCoords = unitQuad;
            } else {
                textureCoords = FloatVertexData.of(
                        clip.getLeft(), clip.getTop(),
                        clip.getRight(), clip.getTop(),
                        clip.getLeft(), clip.getBottom(),
                        clip.getRight(), clip.getBottom()
                ).withComponents(2).build();
            }
        }

        private void releaseTexture() {
            // Uses the same lock as drawSpriteRotated; clearing the field makes the next draw
            // upload the bitmap again.
            synchronized (this) {
                if (this.texture != null) {
                    this.texture.reset();
                    this.texture = null;
                }
            }
        }

        public Rect getBounds() {
            return this.bounds;
        }

        /**
         * Reports the drawable's width, not the rounded-up texture width.
         */
        public int getWidth() {
            return bounds.width();
        }

        public void setMaskColor(final FloatColor maskColor) {
            this.maskColor = maskColor;
        }

        @Override
        public String toString() {
            return "Sprite{" + tag + "}";
        }
    }
}
