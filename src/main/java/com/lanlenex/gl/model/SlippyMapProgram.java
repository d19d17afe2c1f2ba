/*
 * Shader program that draws map tiles, plus a size-limited cache of Tile objects keyed by string.
 * TileLayer looks a key up with getTile and, on a miss, calls createTile and hands the new Tile to
 * the tile loader as its value sink. setValue stores the delivered bitmap and marks the tile
 * stale, and the next draw uploads it into the tile's texture before drawing a four-vertex
 * triangle strip. onCreate must run before any tile call, because it builds the cache and looks up
 * the shader variables.
 */
package com.lanlenex.gl.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import com.dranoria.R;
import com.dranoria.util.ValueSink;
import com.lanlenex.gl.FloatVertexData;
import com.lanlenex.gl.Mat4;
import com.lanlenex.gl.ShaderProgram;
import com.lanlenex.gl.Texture;
import com.lanlenex.gl.Uniform;
import com.lanlenex.gl.VertexAttribute;
import com.lanlenex.gl.VertexData;

import java.util.LinkedHashMap;
import java.util.Map;

public class SlippyMapProgram extends ShaderProgram {

    private static final float LOAD_FACTOR = .4f;

    private final VertexData textureCoords
            = FloatVertexData.of(0, 1, 1, 1, 0, 0, 1, 0).withComponents(2).build();

    private float scale;

    private VertexAttribute positionAttribute;

    private Uniform projectionUniform;

    private Uniform textureUnitUniform;

    private Uniform slippyCoordsUniform;

    private Uniform altitudeUniform;

    private int cacheCapacity;

    private Map<String, Tile> tileCache;

    private static final class TileCache extends LinkedHashMap<String, Tile> {

        private static final long serialVersionUID = -1;

        private final int cacheLimit;

        public TileCache(int capacity) {
            // Access order is on, so each get moves a tile to the newest end and the least
            // recently looked-up tile is evicted first; a limit of 100 gives an initial capacity
            // of 250.
            super((int) (capacity / LOAD_FACTOR), LOAD_FACTOR, true);
            cacheLimit = capacity;
        }

        @Override
        protected boolean removeEldestEntry(
                Map.Entry<String, Tile> entry) {
            // Runs after each put; once the limit is passed, the eldest tile's texture is reset
            // before the tile is dropped.
            if (size() > cacheLimit) {
                Tile src = entry.getValue();
                src.delete();
                return true;
            } else {
                return false;
            }
        }

    }

    public final class Tile implements ValueSink<Bitmap> {

        private final Texture texture = new Texture();

        private final int column;

        private final int row;

        private final int zoom;

        /**
         * A new tile starts stale with no bitmap, so draw shows nothing until a bitmap arrives.
         */
        private boolean stale = true;

        // Guarded by texture.
        private Bitmap bitmap;

        private final Scene scene;

        private Tile(Scene scene, int col, int row, int zoom) {
            this.scene = scene;
            this.column = col;
            this.row = row;
            this.zoom = zoom;
        }

        void delete() {
            texture.reset();
        }

        public void draw(Mat4 matrix, float altitude) {
            synchronized (texture) {
                // Draws when the texture is loaded or a bitmap is waiting for upload; a stale tile
                // with no bitmap, such as one given a null value, is skipped.
                if (!stale || bitmap != null) {
                    use();
                    if (stale) {
                        // Bind the texture to this unit.
                        texture.bind();
                        // Set filtering
                        texture.setFilter(GLES20.GL_LINEAR,
                                GLES20.GL_LINEAR);
                        texture.setClampToEdge();
                        // Load the bitmap into the bound texture.
                        texture.loadBitmap(bitmap);
                        // After upload the tile keeps only the texture; the delivered bitmap is
                        // recycled, so its sender must not use it again.
                        bitmap.recycle();
                        bitmap = null;
                        stale = false;
                    }
                    projectionUniform.setMatrix(matrix);
                    texture.activate(GLES20.GL_TEXTURE0);
                    texture.bind();
                    textureUnitUniform.setInt(0);
                    altitudeUniform.setFloat(altitude);
                    positionAttribute.bindData(textureCoords);
                    positionAttribute.enable();
                    // Column, row and zoom go to u_SlippyCoords, while the four unit-square
                    // corners in strip order feed a_Position.
                    slippyCoordsUniform.setVec3i(column, row, zoom);
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                }
            }
        }

        @Override
        public void setValue(Bitmap value) {
            // Holds the same lock as draw, so the bitmap and stale flag never change in the middle
            // of an upload.
            synchronized (texture) {
                this.bitmap = value;
                texture.reset();
                stale = true;
                scene.invalidate();
            }
        }

    }

    public Tile createTile(Scene scene, String tileKey, int col, int row,
                           int zoom) {
        Tile tile = new Tile(scene, col, row, zoom);
        tileCache.put(tileKey, tile);
        return tile;
    }

    public float getScale() {
        return scale;
    }

    public Tile getTile(String tileKey) {
        return tileCache.get(tileKey);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        loadShaders(R.raw.slippy_map_vertex_shader,
                R.raw.alpha_texture_fragment_shader);
        positionAttribute = (VertexAttribute) getVariable("a_Position");
        projectionUniform = (Uniform) getVariable("u_ProjectionMatrix");
        textureUnitUniform = (Uniform) getVariable("u_TextureUnit");
        slippyCoordsUniform = (Uniform) getVariable("u_SlippyCoords");
        altitudeUniform = (Uniform) getVariable("u_Altitude");
        // scale is read once here, so a later change to the preference takes effect only when
        // onCreate runs again.
        scale = MapLayerGroup.getConfiguredScale();
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int columns = (int) (metrics.widthPixels / (float) MapLayerGroup.TILE_SIZE * scale + 1);
        int rows = (int) (metrics.heightPixels / (float) MapLayerGroup.TILE_SIZE * scale + 1);
        // Room for eight screens of tiles: at 1080 × 1920 pixels and scale 0.5, columns = (int)
        // (4.22 · 0.5 + 1) = 3 and rows = (int) (7.5 · 0.5 + 1) = 4, giving a limit of 96.
        cacheCapacity = columns * rows * 8;
        tileCache = new TileCache(cacheCapacity);
    }

}
