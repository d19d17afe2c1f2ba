/*
 * Keeps an ordered list of TileLayer objects, one per map definition, and passes the scene's
 * prepare, draw and detach calls on to each of them in list order. The list can be set from a
 * style's maps value (applyStyle, also reached through configureFromStream), from a JSON array
 * (applyJson), or directly from definitions. All three end in setLayers, which sorts the wanted
 * maps, aligns them with the current ones by edit distance, applies only the differences and then
 * gives each layer an alpha from its position. toJson writes the map keys back out in the form
 * applyJson reads.
 */
package com.lanlenex.gl.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.dranoria.DranoRia;
import com.dranoria.Preferences;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.MapDefinition;
import com.fenbeno.model.StockStreamDef;
import com.fenbeno.model.Style;
import com.lanlenex.codegen.AbsPreferenceContainer;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonString;
import com.lanlenex.util.GpsLog;
import com.lanlenex.util.Levenshtein;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MapLayerGroup extends Primitive {

    public static final int TILE_SIZE = 256;

    public final static Uri MAPS_URI = Scene.localUri(
            "maps");

    private final Bitmap gridBitmap;

    private final List<TileLayer> layers = new ArrayList<>();

    /**
     * Returns the layer index divided by the layer count plus one, so values rise with the index
     * and stay below 1: with 3 layers, indices 0, 1 and 2 get 0, 0.25 and 0.5.
     */
    private static final float layerAlpha(int layers, int layer) {
        return .0F + layer / (float) (layers + 1);
    }

    /**
     * Draws a TILE_SIZE square grid tile: a flat fill, then lines every TILE_SIZE / 16 = 16 pixels
     * in both directions, with stroke width scaled by display density.
     */
    private MapLayerGroup() {
        this.gridBitmap = Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(gridBitmap);
        c.drawColor(Color.argb(155, 200, 200, 234));
        Paint p = new Paint();
        float scale = Resources.getSystem().getDisplayMetrics().density;
        p.setStrokeWidth(0.6f * scale);
        p.setColor(Color.argb(155, 160, 160, 180));
        for (int row = 0; row < TILE_SIZE; row += TILE_SIZE / 16) {
            for (int col = 0; col < TILE_SIZE; col += TILE_SIZE / 16) {
                c.drawLine(col, 0, col, TILE_SIZE, p);
                c.drawLine(0, row, TILE_SIZE, row, p);
            }
        }
    }

    /**
     * Reads the map scale preference as a percentage, so 150 gives 1.5. Without a preference it
     * returns 1.5 divided by display density, e.g. 0.5 at density 3. SlippyMapProgram and ScaleBar
     * divide the camera scale by this value before picking a zoom level.
     */
    public static float getConfiguredScale() {
        Preferences p = AbsPreferenceContainer.newInstance(
                DranoRia.getInstance());
        if (p.hasMapScale()) {
            return p.getMapScale() / 100f;
        } else {
            float scale = Resources.getSystem().getDisplayMetrics().density;
            return 1.5f / scale;
        }
    }

    public static MapLayerGroup create() {
        return new MapLayerGroup();
    }

    @Override
    public void detach(Scene scene) {
        gridBitmap.recycle();
        for (TileLayer layer : layers) {
            layer.detach(scene);
        }
    }

    @Override
    @SuppressLint("WrongCall")
    public void draw(final Scene scene) {
        for (int h = 0; h < layers.size(); ++h) {
            TileLayer layer = layers.get(h);
            layer.draw(scene);
        }
    }

    @Override
    public void prepare(Scene scene) {
        for (int h = 0; h < layers.size(); ++h) {
            TileLayer tileLayer = layers.get(h);
            tileLayer.prepare(scene);
        }
    }

    public JsonElement toJson() {
        // An empty list becomes JSON null, which applyJson turns back into no layers; otherwise
        // the keys come out in layer order.
        if (layers.isEmpty()) {
            return JsonElement.NULL;
        } else {
            JsonArray array = new JsonArray();
            for (int h = 0; h < layers.size(); h++) {
                String key = layers.get(h).getMap().getKey();
                array.add(JsonString.fromString(key));
            }
            return array;
        }
    }

    /**
     * @return the layers
     */
    public List<TileLayer> getLayers() {
        return layers;
    }

    public void configureFromStream(
            Context context,
            DomainModel.Stream stream
    ) throws DataUnavailableException {
        Style style = stream.getStyleObj();
        // A style naming no maps borrows the style of the stock waypoints stream in the same
        // datastore. Fetching that stream may throw DataUnavailableException, and if its style
        // names none either, applyStyle uses the default map.
        if (style.hasMaps()) {
            applyStyle(style);
        } else {
            applyStyle(StockStreamDef.WAYPOINTS.getOrCreateStream(stream.getDatastore()).getStyleObj());
        }
    }

    public void applyStyle(Style style) {
        // The maps value is read by its JSON type. An array keeps each key that findByKey resolves
        // and silently drops the rest. A string gives one layer or none, and null clears the
        // layers. Any other type is logged and leaves the layers unchanged.
        if (style.hasMaps()) {
            JsonElement el = style.getMaps();
            if (el.isArray()) {
                List<MapDefinition> target = new ArrayList<>();
                for (JsonElement item : el.asArray()) {
                    MapDefinition md = MapDefinition.findByKey(item.asString());
                    if (md != null) {
                        target.add(md);
                    }
                }
                setLayers(target);
            } else if (el.isString()) {
                MapDefinition md = MapDefinition.findByKey(el.asString());
                if (md == null) {
                    setLayers(Collections.<MapDefinition>emptyList());
                } else {
                    setLayers(Collections.singletonList(md));
                }
            } else if (el.isNull()) {
                setLayers(Collections.<MapDefinition>emptyList());
            } else {
                GpsLog.warn("Ignoring map definition: " + el);
            }
        } else {
            setLayers(Collections.singletonList(MapDefinition.DEFAULT_MAP));
        }
    }

    /**
     * Unlike applyStyle, every unresolved key is logged as an error, and a lone string is not
     * accepted: anything but an array or null is logged and changes nothing.
     */
    public void applyJson(JsonElement el) {
        if (el.isArray()) {
            List<MapDefinition> target = new ArrayList<>();
            for (JsonElement item : el.asArray()) {
                String mapName = item.asString();
                MapDefinition md = MapDefinition.findByKey(mapName);
                if (md == null) {
                    GpsLog.error("Cannot load map: " + mapName);
                } else {
                    target.add(md);
                }
            }
            setLayers(target);
        } else if (el.isNull()) {
            setLayers(Collections.<MapDefinition>emptyList());
        } else {
            GpsLog.error("This is not a valid map configuration: " + el + ", array expected");
        }
    }

    public void setLayers(List<MapDefinition> target) {
        // Lists of zero or one element are not sorted, so the fixed empty and singleton lists from
        // applyStyle and applyJson pass through; longer lists are sorted in place and must be
        // mutable.
        if (target.size() > 1) {
            Collections.sort(target);
        }
        List<MapDefinition> source = new ArrayList<>(layers.size());
        for (TileLayer layer : layers) {
            source.add(layer.getMap());
        }
        // The edit script turns the current maps into the sorted target; maps that line up keep
        // their existing TileLayer, so only new or changed maps get fresh layers.
        List<Levenshtein.Edit<MapDefinition>> edits = Levenshtein.align(source, target).getEdits();
        // Each position is applied to layers as it stands after the edits before it, so the
        // script's order and positions are used exactly as align returns them.
        for (Iterator<Levenshtein.Edit<MapDefinition>> i = edits.iterator(); i.hasNext(); ) {
            Levenshtein.Edit<MapDefinition> edit = i.next();
            switch (edit.getOperator()) {
                case DELETE: {
                    // A removed or replaced layer is detached from the scene before it leaves the
                    // list.
                    layers.get(edit.getPosition()).detach(getScene());
                    layers.remove(edit.getPosition());
                    break;
                }
                case INSERT: {
                    MapDefinition mapDef = edit.getItem();
                    TileLayer added = new TileLayer(mapDef);
                    layers.add(edit.getPosition(), added);
                    break;
                }
                case REPLACE: {
                    MapDefinition mapDef = edit.getItem();
                    TileLayer replacement = new TileLayer(mapDef);
                    layers.get(edit.getPosition()).detach(getScene());
                    layers.set(edit.getPosition(), replacement);
                    break;
                }
                default:
                    break;
            }
        }
        // Every alpha is recomputed because the count may have changed: going from 2 to 3 layers
        // moves index 1 from 1/3 to 0.25.
        for (int l = 0; l < layers.size(); ++l) {
            TileLayer layer = layers.get(l);
            layer.setAlpha(layerAlpha(layers.size(), l));
        }
    }

}
