/*
 * Draws map tiles as textured quads. Each TileTexture stores four three-component corners copied
 * from a Quadrangle. drawTile binds the shared unit quad to a_Position and those corners to
 * a_Coords, then draws a four-vertex strip with the tile's texture on unit 0. BitmapTile creates
 * its GL texture from its bitmap on the first upload, and release frees both the texture and the
 * bitmap.
 */
package com.lanlenex.gl.model;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.dranoria.GpsResources;
import com.fenbeno.geo.Quadrangle;
import com.lanlenex.gl.FloatVertexData;
import com.lanlenex.gl.Mat4;
import com.lanlenex.gl.Texture;
import com.lanlenex.gl.Uniform;
import com.lanlenex.gl.VertexAttribute;

public class TileRenderer extends TextureBase {
    VertexAttribute positionAttribute;
    VertexAttribute coordsAttribute;
    Uniform projectionMatrix;
    Uniform textureUnit;

    public static TileTexture createTile(Quadrangle quadrangle, Bitmap bitmap) {
        return new BitmapTile(quadrangle, bitmap);
    }

    public void drawTile(Mat4 matrix, TileTexture tile) {
        use();
        projectionMatrix.setMatrix(matrix);
        // Upload activates and binds the tile texture on unit 0, which the sampler uniform below
        // points at.
        tile.upload();
        textureUnit.setInt(0);
        positionAttribute.bindData(unitQuad);
        positionAttribute.enable();
        coordsAttribute.bindData(TileTexture.getBuffer(tile));
        coordsAttribute.enable();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        loadShaders(GpsResources.Raw.tile_vertex_shader, GpsResources.Raw.tile_fragment_shader);
        positionAttribute = (VertexAttribute) getVariable("a_Position");
        coordsAttribute = (VertexAttribute) getVariable("a_Coords");
        projectionMatrix = (Uniform) getVariable("u_ProjectionMatrix");
        textureUnit = (Uniform) getVariable("u_TextureUnit");
    }

    private static class BitmapTile extends TileTexture {
        private Bitmap bitmap;

        @Override
        public void release() {
            super.release();

            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }

        @Override
        public void upload() {
            // The texture is made once per tile. After release both the texture and the bitmap are
            // null, so a later upload throws.
            if (texture == null) {
                texture = new Texture();
                // Binding before loadBitmap makes the bitmap data go into this new texture.
                texture.bind();
                if (bitmap == null) {
                    throw new NullPointerException("bitmap");
                }
                texture.loadBitmap(bitmap);
            }
            // Filtering, clamping and binding run on every upload, not only the first.
            texture.setFilter(GLES20.GL_LINEAR, GLES20.GL_LINEAR);
            texture.setClampToEdge();
            texture.activate(GLES20.GL_TEXTURE0);
            texture.bind();
        }

        private BitmapTile(Quadrangle quadrangle, Bitmap bitmap) {
            super(quadrangle);

            this.bitmap = bitmap;
        }
    }

    public static abstract class TileTexture {
        protected Texture texture;

        /**
         * Four vertices of three floats each, the 12 floats the constructor copies from the
         * quadrangle.
         */
        private final FloatVertexData buffer = FloatVertexData.create().withComponents(3).withCount(4).build();

        static FloatVertexData getBuffer(TileTexture tile) {
            return tile.buffer;
        }

        public void release() {
            if (texture != null) {
                texture.reset();
                texture = null;
            }
        }

        private TileTexture(Quadrangle quadrangle) {
            final float[] v = new float[12];

            quadrangle.copyInto(v);

            // Rewinding starts the write at the buffer's first vertex.
            buffer.rewind();
            buffer.append(v);
        }

        abstract void upload();
    }
}
