/*
 * Lists the kinds of category a stream's style can hold, each with a type name and title and
 * description resource ids. Every constant adds itself to a name-keyed registry while it is built,
 * which fromName and all() then read. applyStyle writes the category's "type" into a style editor,
 * and the polyline and polygon constants also give it a blue stroke 8 wide.
 */
package com.dranoria.streams;

import android.graphics.Color;

import com.dranoria.GpsResources;
import com.fenbeno.model.Style;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public enum Category {

    SEQUENCE("sequence", GpsResources.Strings.category_sequence_title, GpsResources.Strings.category_sequence_description),
    ROUTE("route", GpsResources.Strings.category_route_title, GpsResources.Strings.category_route_description),
    TRACK("track", GpsResources.Strings.category_track_title, GpsResources.Strings.category_track_description),
    POLYLINE("polyline", GpsResources.Strings.category_polyline_title, GpsResources.Strings.category_polyline_description) {
        @Override
        public String applyStyle(Style.StyleEditor editor, String categoryId) {
            // Calls the base method first, so the stroke settings go onto the id that putOrCreate
            // returned.
            final String id = super.applyStyle(editor, categoryId);
            editor.setStrokeColor(id, Color.BLUE);
            editor.setStrokeWidth(id, 8f);
            return id;
        }
    },
    POLYGON("polygon", GpsResources.Strings.category_polygon_title, GpsResources.Strings.category_polygon_description) {
        @Override
        public String applyStyle(Style.StyleEditor editor, String categoryId) {
            final String id = super.applyStyle(editor, categoryId);
            editor.setStrokeColor(id, Color.BLUE);
            editor.setStrokeWidth(id, 8f);
            return id;
        }
    };

    private final String name;
    private final int titleId;
    private final int descriptionId;

    Category(String name, int titleId, int descriptionId) {
        this.name = name;
        this.titleId = titleId;
        this.descriptionId = descriptionId;
        // An enum constructor may not touch the enum's own static fields, which are not yet set up
        // while the constants are built, so the map lives in the nested Registry class, which is
        // initialised on its first use.
        Registry.getByName().put(name, this);
    }

    public static Collection<Category> all() {
        // Comes from a LinkedHashMap, so the order is declaration order: sequence, route, track,
        // polyline, polygon.
        return Registry.getByName().values();
    }

    public static Category fromName(String name) {
        // The cast is needed because getByName returns a raw Map; an unknown name, or null, gives
        // an IllegalArgumentException and never a null result.
        final Category category = (Category) Registry.getByName().get(name);
        if (category == null) {
            throw new IllegalArgumentException("No such category: " + name);
        }
        return category;
    }

    public String applyStyle(Style.StyleEditor editor, String categoryId) {
        // Returns the id chosen by the editor, which the overriding constants then use for their
        // stroke settings.
        return editor.putOrCreate(categoryId, "type", getName(), true);
    }

    public int getDescriptionId() {
        return descriptionId;
    }

    public String getName() {
        return name;
    }

    public int getTitleId() {
        return titleId;
    }

    @Override
    public String toString() {
        return name;
    }

    private static class Registry {
        private static final Map<String, Category> byName = new LinkedHashMap<>();

        static Map getByName() {
            return byName;
        }
    }
}
