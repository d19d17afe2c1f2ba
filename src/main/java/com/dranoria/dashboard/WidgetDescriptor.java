package com.dranoria.dashboard;

import android.graphics.Rect;

import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonNumber;
import com.lanlenex.jsonite.JsonObject;

import java.util.Iterator;

/**
 * The dashboard configuration as the watch's WidgetGridConfig reads it: a "widgets" array of
 * entries with "name", "col", "row" and "state", the grid's scroll position as "col" and "row",
 * the unit code as "unit" and the position format as "position".
 */
public class WidgetDescriptor {

    private final JsonObject obj;

    public WidgetDescriptor() {
        this(new JsonObject());
    }

    private WidgetDescriptor(JsonObject obj) {
        this.obj = obj;
    }

    public static WidgetDescriptor parse(String json) {
        return new WidgetDescriptor(JsonElement.parse(json).asObject());
    }

    /**
     * Keeps the widgets whose cell lies in the window (Rect.contains: left <= col < right, top <=
     * row < bottom); the window's top left cell becomes the scroll position.
     */
    public void setWindow(Rect window) {
        JsonElement widgets = obj.get("widgets");
        if (widgets.isArray()) {
            Iterator<JsonElement> i = widgets.asArray().iterator();
            while (i.hasNext()) {
                JsonObject widget = i.next().asObject();
                if (!window.contains(widget.getOr("col", JsonNumber.MINUS_ONE).asInt(),
                        widget.getOr("row", JsonNumber.MINUS_ONE).asInt())) {
                    i.remove();
                }
            }
        }
        obj.putValue("col", window.left);
        obj.putValue("row", window.top);
    }

    public void setUnits(String units) {
        obj.putValue("unit", units);
    }

    public void setPosition(String format) {
        obj.putValue("position", format);
    }

    @Override
    public String toString() {
        return obj.toString();
    }
}
