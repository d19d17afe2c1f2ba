/*
 * Draws one map's tiles over the camera's view. draw picks a zoom from the camera scale divided by
 * SlippyMapProgram's scale, capped at the map's max zoom, and turns the camera's Mercator bounds
 * into a clamped range of columns and rows. For each cell it either draws the cached tile or
 * creates one and asks the scene's tile loader to fill it. Static helpers convert between zoom
 * levels, meters per pixel and tile size.
 */
package com.lanlenex.gl.model;

import com.dranoria.DatastoreManager;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.MapDefinition;
import com.fenbeno.model.MapStreams;
import com.fenbeno.geo.BoundingBox;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.util.GpsLog;

/**
 * An image layer that is drawn as a matrix of map tiles.
 */
public class TileLayer extends Primitive {

    private final MapDefinition map;

    private final int maxZoom;

    private float alpha;

    private DomainModel.Stream stream;

    private static final float HALF_WORLD_METERS = 20037508.34f;

    private int currentZoom = -1;

    public TileLayer(MapDefinition map) {
        if (map == null) {
            throw new NullPointerException();
        }
        this.map = map;
        this.maxZoom = map.getMaxZoom();
    }

    private DomainModel.Stream openStream() {
        // A failure is logged and leaves stream null, so the next draw tries again; meanwhile
        // missing tiles are not requested, but cached ones still draw.
        if (stream == null) {
            try {
                stream = MapStreams.findOrCreateMapStream(
                        DatastoreManager.requireDatastore(),
                        map);
            } catch (DataUnavailableException e) {
                GpsLog.errorWithTrace("Cannot get map stream", e);
            }
        }
        return stream;
    }

    /**
     * Convert zoom to resolution.
     */
    public static float zoomToResolution(float zoom) {
        // Meters per pixel at zoom level 0
        return (float) (156543.03125
                / Math.pow(2.0, zoom));
    }

    public static float zoomLevelResolution(int zoom) {
        // 156543.03125 is the world width 2 · HALF_WORLD_METERS divided by 256 pixels; zoom must
        // stay below 31, since 1 << 31 is negative.
        return (float) (156543.03125 / (1 << zoom));
    }

    public static float zoomLevelTileSize(int zoom) {
        // World width over tiles per axis: zoom 2 gives about 10018754.17 m per tile.
        return 2 * HALF_WORLD_METERS / (1 << zoom);
    }

    /**
     * Identify standard zoom level.
     */
    public static int resolutionToZoom(final float resolution) {
        // Takes the highest power of two at or below the rounded ratio to zoom 0: resolution 100
        // gives 1565, whose top bit is 1024, so zoom 10. A ratio that rounds to 0 is raised to 1,
        // which gives zoom 0.
        long quot = Math.round(zoomLevelResolution(0) / resolution);
        if (quot == 0) {
            quot = 1;
        }
        return Long.numberOfTrailingZeros(Long.highestOneBit(quot));
    }

    @Override
    public void draw(final Scene scene) {
        Viewport camera = scene.getCamera();
        SlippyMapProgram program = scene.getComponent(SlippyMapProgram.class);
        float scale = program.getScale();
        int zoom = Math.min(
                resolutionToZoom(camera.getScale() / scale),
                maxZoom);
        if (zoom != currentZoom) {
            currentZoom = zoom;
        }
        final int tilesPerAxis = 1 << zoom;
        final float tsz = zoomLevelTileSize(zoom);
        final BoundingBox box = camera.getBounds();
        // Columns count from the left world edge and rows from the top, and adding tsz makes each
        // max one past the last cell touched. At zoom 1, a view from x = −1000 to 1000 gives
        // columns 0 and 1.
        int minCol = (int) Math
                .floor((box.getLeft() + HALF_WORLD_METERS) / tsz);
        int maxCol = (int) Math.floor((box.getRight() + HALF_WORLD_METERS
                + tsz) / tsz);
        int minRow = (int) Math.floor((HALF_WORLD_METERS - box.getTop())
                / tsz);
        int maxRow = (int) Math.floor((HALF_WORLD_METERS + tsz - box
                .getBottom()) / tsz);
        // Clamping to 0..tilesPerAxis keeps indices inside the world; a view wholly outside it
        // gives an empty range.
        minCol = Math.max(0,
                Math.min(minCol, tilesPerAxis));
        maxCol = Math.max(0,
                Math.min(maxCol, tilesPerAxis));
        minRow = Math.max(0,
                Math.min(minRow, tilesPerAxis));
        maxRow = Math.max(0,
                Math.min(maxRow, tilesPerAxis));
        DomainModel.Stream mapStream = openStream();
        for (int row = minRow; row < maxRow; row++) {
            for (int col = minCol; col < maxCol; col++) {
                String tileKey = map.tileUrl(zoom, col, row);
                SlippyMapProgram.Tile tile = program.getTile(tileKey);
                if (tile == null) {
                    if (mapStream != null) {
                        // The tile enters the cache before loading, so later frames find it and
                        // don't request the same key again while it loads.
                        SlippyMapProgram.Tile st = program.createTile(scene, tileKey,
                                col, row, zoom);
                        scene.getTileLoader().loadTile(map, tileKey,
                                        zoom, col, row, mapStream, st
                        );
                    }
                } else {
                    // The alpha set by MapLayerGroup is passed as the tile's altitude argument.
                    tile.draw(camera.getMatrix(), alpha);
                }
            }
        }
    }

    /**
     * @return the map
     */
    public MapDefinition getMap() {
        return map;
    }

    public int getCurrentZoom() {
        return currentZoom;
    }

    void setAlpha(float alpha) {
        this.alpha = alpha;
    }

}
