/*
 * Maps string ids to the stock XML icon resources, so an id string can be resolved to an enum
 * constant that loads its icon. Each constant registers its id in a static map while the enum is
 * initialised, and findById and containsId read that map.
 */
package com.fenbeno.model;

import android.content.Context;

import com.dranoria.GpsResources;

import java.util.HashMap;
import java.util.Map;

public enum StockIconDef {

    CROSS("cross", GpsResources.Xml.cross_icon),
    CROSS_RED("cross_red", GpsResources.Xml.cross_red_icon),
    CROSS_GREEN("cross_green", GpsResources.Xml.cross_green_icon),
    CROSS_BLUE("cross_blue", GpsResources.Xml.cross_blue_icon),
    PIN_RED("pin_red", GpsResources.Xml.pin_red_icon),
    PIN_GREEN("pin_green", GpsResources.Xml.pin_green_icon),
    PIN_BLUE("pin_blue", GpsResources.Xml.pin_blue_icon),
    PIN_YELLOW("pin_yellow", GpsResources.Xml.pin_yellow_icon),
    CIRCLE("circle", GpsResources.Xml.circle_icon),
    CIRCLE_RED("circle_red", GpsResources.Xml.circle_red_icon),
    CIRCLE_GREEN("circle_green", GpsResources.Xml.circle_green_icon),
    CIRCLE_BLUE("circle_blue", GpsResources.Xml.circle_blue_icon),
    STAR("star", GpsResources.Xml.star_icon),
    STAR_RED("star_red", GpsResources.Xml.star_red_icon),
    STAR_GREEN("star_green", GpsResources.Xml.star_green_icon),
    STAR_BLUE("star_blue", GpsResources.Xml.star_blue_icon),
    TRIANGLE("triangle", GpsResources.Xml.triangle_icon),
    TRIANGLE_RED("triangle_red", GpsResources.Xml.triangle_red_icon),
    TRIANGLE_GREEN("triangle_green", GpsResources.Xml.triangle_green_icon),
    TRIANGLE_BLUE("triangle_blue", GpsResources.Xml.triangle_blue_icon),
    BADGE("badge", GpsResources.Xml.badge_icon),
    /**
     * The id is sign_warn, not the constant name; lookups go by this id only.
     */
    SIGN_WARNING("sign_warn", GpsResources.Xml.sign_warning_icon),
    SIGN_FORBIDDEN("sign_forbidden", GpsResources.Xml.sign_forbidden_icon),
    CAR("car", GpsResources.Xml.car_icon),
    HOME("home", GpsResources.Xml.home_icon),
    DROP("drop", GpsResources.Xml.drop_icon),
    FISH("fish", GpsResources.Xml.fish_icon),
    AIRPLANE("airplane", GpsResources.Xml.airplane_icon),
    CAMERA("camera", GpsResources.Xml.camera_icon),
    TURN("turn", GpsResources.Xml.turn_icon),
    MESSAGE("message", GpsResources.Xml.message_icon),
    TRACKS("tracks", GpsResources.Xml.tracks_icon),
    ROUTES("routes", GpsResources.Xml.routes_icon),
    PMF("pmf", GpsResources.Xml.pmf_icon),
    ADDRESS("address", GpsResources.Xml.address_icon),
    START("start", GpsResources.Xml.start_icon),
    FINISH("finish", GpsResources.Xml.finish_icon);

    private final String id;
    private final int resId;

    StockIconDef(String id, int resId) {
        this.id = id;
        this.resId = resId;
        // Registration runs once per constant in declaration order; the ids are all distinct, and
        // a repeated id would replace the earlier constant in the map.
        IdRegistry.getRegistry().put(id, this);
    }

    public static StockIconDef findById(final String id) {
        final StockIconDef def = (StockIconDef) IdRegistry.getRegistry().get(id);
        // Unknown ids, including null, fall back to CROSS_RED, e.g. findById("sign_warn") gives
        // SIGN_WARNING but findById("sign_warning") gives CROSS_RED; use containsId to tell a real
        // match from the fallback.
        return def != null ? def : StockIconDef.CROSS_RED;
    }

    public static boolean containsId(String id) {
        return IdRegistry.getRegistry().containsKey(id);
    }

    public MapIcon loadIcon(Context context) {
        return ResourceIcon.fromResource(context, this.id, this.resId);
    }

    public String getId() {
        return id;
    }

    public int getResId() {
        return resId;
    }

    // Holder for the id lookup, filled from the enum constructor.
    private static class IdRegistry {

        /**
         * The map lives in a nested class because an enum constructor may not refer to the enum's
         * own non-constant static fields; the holder is initialised on first use from the
         * constructor.
         */
        private static final Map<String, StockIconDef> registry = new HashMap<String, StockIconDef>();

        /**
         * Returned as a raw Map, so findById casts the value.
         */
        static Map getRegistry() {
            return registry;
        }
    }
}
