/*
 * Dashboard grid settings kept in a JSON object: a locked flag, a unit, a position format, and an
 * array of per-widget entries. iterator and clip read that array, and create appends to it; the
 * array is created on first access.
 */
package com.dranoria.dashboard;

import android.graphics.Rect;

import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonString;
import com.lanlenex.jsonite.JsonValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class WidgetGridConfig extends ConfigurationElement implements Iterable<WidgetConfig> {

    private static String WIDGETS_ATTRIBUTE = "widgets";
    private static String LOCKED_ATTRIBUTE = "locked";
    private static String UNIT_ATTRIBUTE = "unit";
    private static String POSITION_ATTRIBUTE = "position";


    public WidgetGridConfig() {
    }


    private WidgetGridConfig(JsonObject obj) {
        super(obj);
    }

    /**
     * The text must parse to a top-level JSON object.
     */
    public static WidgetGridConfig parse(String json) {
        JsonObject obj = JsonObject.parse(json).asObject();
        WidgetGridConfig config = new WidgetGridConfig(obj);
        return config;
    }

    /**
     * Creates and stores an empty array when the key is missing, so every caller can append or
     * iterate without null checks.
     */
    private JsonArray getWidgets() {
        JsonValue o = obj.get(WIDGETS_ATTRIBUTE);
        if (o.isNull()) {
            o = new JsonArray();
            obj.put(WIDGETS_ATTRIBUTE, o);
        }
        return o.asArray();
    }


    /**
     * Defaults to unlocked when the key is absent.
     */
    public boolean isLocked() {
        return obj.get(LOCKED_ATTRIBUTE, JsonValue.FALSE).booleanValue();
    }


    public void setLocked(boolean locked) {
        obj.put(LOCKED_ATTRIBUTE, locked);
    }


    /**
     * Falls back to "mks" when no unit is stored.
     */
    public String getUnit() {
        return obj.get(UNIT_ATTRIBUTE, JsonString.of("mks")).stringValue();
    }


    public void setUnit(String unit) {
        obj.put(UNIT_ATTRIBUTE, unit);
    }


    /**
     * Falls back to "dmm" when no format is stored.
     */
    public String getPositionFormat() {
        return obj.get(POSITION_ATTRIBUTE, JsonString.of("dmm")).stringValue();
    }


    public void setPositionFormat(String format) {
        obj.put(POSITION_ATTRIBUTE, format);
    }


    /**
     * Builds a snapshot list of wrappers, so removing through this iterator leaves the stored
     * array unchanged. Every array element must be an object.
     */
    @Override
    public Iterator<WidgetConfig> iterator() {
        List<WidgetConfig> elms = new ArrayList<WidgetConfig>();

        JsonArray array = getWidgets();

        for (int i = 0; i < array.length(); i++) {
            elms.add(new WidgetConfig(array.get(i).asObject()));
        }
        
        return elms.iterator();
    }

    
    /**
     * Drops entries whose position falls outside the window. Rect.contains is half-open, so for a
     * window of (0,0,4,3) a widget at column 3, row 2 is kept, while one at column 4 is removed.
     */
    public void clip(Rect window) {
        JsonArray array = getWidgets();

        Iterator<JsonValue> i = array.iterator();
        
        while (i.hasNext()) {
            WidgetConfig conf = new WidgetConfig(i.next().asObject());
            
            Position pos = conf.getPosition();
            
            if (!window.contains(pos.col, pos.row)) {
                i.remove();
            }
        }
    }
    
    
    /**
     * Appends a new entry and returns a wrapper around that same object, so later changes such as
     * setting a position land in the array. Calling it twice with one name gives two entries.
     */
    public WidgetConfig create(String name) throws JSONException {
        WidgetConfig config = new WidgetConfig(name);
        getWidgets().add(config.obj);
        return config;
    }
    
    
    @Override
    public String toString() {
        return obj.toString();
    }
}
