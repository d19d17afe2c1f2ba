/*
 * Cuts a bitmap into 512-pixel square tiles and draws them as textured quadrangles placed for one
 * of four quarter-turn rotations. The constructor only computes the bounds, swapping width and
 * height for odd rotations. prepare builds the tiles and detach releases them. draw renders every
 * tile with the camera matrix through the scene's TileRenderer.
 */
package com.lanlenex.gl.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;

import com.fenbeno.geo.BoundingBox;
import com.fenbeno.geo.Quadrangle;
import com.lanlenex.gl.Mat4;
import com.lanlenex.util.GpsLog;

import java.util.ArrayList;
import java.util.List;

/**
 * A bitmap split into textured tiles.
 * <p>
 * The rotation is applied to the tile geometry.
 */
public class TiledBitmap extends Primitive implements Bounded {

    private final static int TILE_SIZE = 512;


    private final Bitmap bitmap;

    /**
     * Rotation in quarter turns, 0 to 3.
     */
    private final int rotation;

    private final BoundingBox bounds;

    private final List<TileRenderer.TileTexture> tiles = new ArrayList<>();

    public TiledBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.rotation = rotation;
        int h = bitmap.getHeight(), w = bitmap.getWidth();
        // Worked example: a 1000x600 bitmap gives edges (0, 600, 1000, 0) for rotations 0 and 2,
        // and (0, 1000, 600, 0) for rotations 1 and 3.
        switch (rotation) {
            case 0:
            case 2:
                bounds = BoundingBox.fromEdges(0, h, w, 0);
                break;
            case 1:
            case 3:
                bounds = BoundingBox.fromEdges(0, w, h, 0);
                break;
            default:
                // Rotations outside 0 to 3 are rejected here, so the matching default in prepare
                // is not reached for a constructed object.
                throw new IllegalArgumentException("Unexpected rotate value: " + rotation);
        }
    }

    private void addTile(Bitmap bitmap, Rect r, Quadrangle quadrangle) {
        // Each tile is a new full TILE_SIZE bitmap in the source's config, including tiles on the
        // right and bottom edges.
        final Bitmap tile = Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, bitmap.getConfig());
        final Canvas canvas = new Canvas(tile);
        final Rect d = new Rect(0, 0, TILE_SIZE, TILE_SIZE);
        canvas.drawBitmap(bitmap, r, d, null);
        final TileRenderer.TileTexture t = TileRenderer.createTile(quadrangle, tile);
        tiles.add(t);
    }

    @Override
    public void detach(Scene scene) {
        // Each tile is released before the list is cleared, and super.detach then drops the scene
        // reference.
        for (int i = 0; i < tiles.size(); ++i) {
            tiles.get(i).release();
        }
        tiles.clear();
        super.detach(scene);
    }

    @Override
    public BoundingBox getBounds() {
        return bounds;
    }

    @Override
    public void draw(Scene scene) {
        final Viewport map = scene.getCamera();
        final TileRenderer renderer = scene.getComponent(TileRenderer.class);
        final Mat4 projection = map.getMatrix();
        for (int i = 0; i < tiles.size(); ++i) {
            renderer.drawTile(projection, tiles.get(i));
        }
    }

    @Override
    public void prepare(Scene scene) {
        super.prepare(scene);
        // Measures thread CPU time, which is logged when tiling finishes.
        long started = SystemClock.currentThreadTimeMillis();
        int h = bitmap.getHeight(), w = bitmap.getWidth();
        // Ceiling division: a 1000x600 bitmap gives (1000+511)/512 = 2 columns and (600+511)/512 =
        // 2 rows, so 4 tiles.
        final int tx = (w + TILE_SIZE - 1) / TILE_SIZE;
        final int ty = (h + TILE_SIZE - 1) / TILE_SIZE;
        final Rect r = new Rect(0, 0, TILE_SIZE, TILE_SIZE);
        final Quadrangle q;
        final float dx, dy, ox, oy;
        switch (rotation) {
            case 0:
                // q holds the corners of the first tile; (dx, dy) steps to the next tile in a row
                // and (ox, oy) to the next row. For rotation 0 the tiles run right in x and rows
                // run down from h in y.
                q = new Quadrangle(0, h, 0, TILE_SIZE, h, 0, TILE_SIZE, h - TILE_SIZE, 0, 0, h - TILE_SIZE, 0);
                dx = TILE_SIZE;
                dy = 0;
                ox = 0;
                oy = -TILE_SIZE;
                break;
            case 1:
                q = new Quadrangle(h, w, 0, h, w - TILE_SIZE, 0, h - TILE_SIZE, w - TILE_SIZE, 0, h - TILE_SIZE, w, 0);
                dx = 0;
                dy = -TILE_SIZE;
                ox = -TILE_SIZE;
                oy = 0;
                break;
            case 2:
                q = new Quadrangle(w, 0, 0, w - TILE_SIZE, 0, 0, w - TILE_SIZE, TILE_SIZE, 0, w, TILE_SIZE, 0);
                dx = -TILE_SIZE;
                dy = 0;
                ox = 0;
                oy = +TILE_SIZE;
                break;
            case 3:
                q = new Quadrangle(0, 0, 0, 0, TILE_SIZE, 0, TILE_SIZE, TILE_SIZE, 0, TILE_SIZE, 0, 0);
                dx = 0;
                dy = +TILE_SIZE;
                ox = +TILE_SIZE;
                oy = 0;
                break;
            default:
                throw new IllegalArgumentException("Unexpected rotate value: " + rotation);
        }
        for (int y = 0; y < ty; ++y) {
            // Each row works on a copy, so stepping v along the row leaves q at the row start
            // until q itself moves.
            final Quadrangle v = new Quadrangle(q);
            for (int x = 0; x < tx; ++x) {
                addTile(bitmap, r, v);
                // The source rectangle walks left to right; the step after the row returns it to x
                // 0, one tile lower.
                r.offset(TILE_SIZE, 0);
                v.translate(dx, dy, 0f);
            }
            r.offsetTo(0, r.top + TILE_SIZE);
            q.translate(ox, oy, 0f);
        }
        GpsLog.info("Elapsed: " + (SystemClock.currentThreadTimeMillis() - started));
    }

}
