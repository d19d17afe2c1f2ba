/*
 * Defines a fixed, ordered set of card kinds, each pairing a string key with the Fragment class
 * that renders it and with title and description string resources, and converts them to and from
 * JSON. Each instance made through the four-argument constructor adds itself to a static map, so
 * values() lists those cards in declaration order and fromJson finds them by key. A key missing
 * from the map yields a fresh, unregistered instance backed by InvalidFragment. Equality and
 * hashing use only the key.
 */
package com.dranoria.streams;

import androidx.fragment.app.Fragment;

import com.dranoria.GpsResources;
import com.dranoria.routes.RouteInfoFragment;
import com.dranoria.tracks.ChartFragment;
import com.dranoria.tracks.TrackInfoFragment;
import com.fenbeno.map.viewer.StreamMapFragment;
import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonString;
import com.lanlenex.jsonite.JsonValueSupplier;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CardType implements JsonValueSupplier {

    private static final String TYPE_KEY = "type";

    /**
     * Must be declared before the constants: static fields initialise in textual order, so the
     * registering constructor would find this map still null otherwise. LinkedHashMap keeps
     * insertion order for values().
     */
    private static final Map<String, CardType> REGISTRY = new LinkedHashMap<>();

    /**
     * Built with the two-argument constructor, so it is never registered: it is missing from
     * values(), fromJson("got_it") returns a new InvalidFragment-backed instance instead of this
     * one, and its title and description resources are 0.
     */
    public static final CardType GOT_IT = new CardType("got_it", GotItFragment.class);

    public static final CardType POST = new CardType("post", NodeEditFragment.class,
            GpsResources.Strings.card_post_title, GpsResources.Strings.card_post_description);

    public static final CardType INFO = new CardType("info", StreamDescriptionFragment.class,
            GpsResources.Strings.card_info_title, GpsResources.Strings.card_info_description);
    
    public static final CardType ROUTE = new CardType("route", RouteInfoFragment.class,
            GpsResources.Strings.card_route_title, GpsResources.Strings.card_route_description);
    
    public static final CardType TRACK = new CardType("track", TrackInfoFragment.class,
            GpsResources.Strings.card_track_title, GpsResources.Strings.card_track_description);
    
    public static final CardType AREA = new CardType("area", StreamStatsFragment.class,
            GpsResources.Strings.card_area_title, GpsResources.Strings.card_area_description);

    public static final CardType MAP = new CardType("map", StreamMapFragment.class,
            GpsResources.Strings.card_map_title, GpsResources.Strings.card_map_description);
    
    public static final CardType CHART = new CardType("chart", ChartFragment.class,
            GpsResources.Strings.card_chart_title, GpsResources.Strings.card_chart_description);
    
    public static final CardType TRASH = new CardType("trash", StreamMenuFragment.class,
            GpsResources.Strings.card_trash_title, GpsResources.Strings.card_trash_description);

    /**
     * Returns the map's values view, in declaration order, not a copy.
     */
    public static Collection<CardType> values() {
        return REGISTRY.values();
    }

    /**
     * Accepts a bare key string or an object carrying it under "type"; any other JSON kind throws
     * IllegalArgumentException. For example "map" gives MAP, {"type":"route"} gives ROUTE, and an
     * unmapped "foo" gives a new unregistered card with key "foo". Other keys of an object form
     * are not kept on the returned card.
     */
    public static CardType fromJson(JsonElement value) {
        final CardType cardType;
        if (value.isObject()) {
            final JsonObject jsonObject = value.asObject();
            final String name = jsonObject.get(TYPE_KEY).asString();
            cardType = REGISTRY.get(name);
            if (cardType == null) {
                return new CardType(name, InvalidFragment.class);
            }
        } else if (value.isString()) {
            final String name = value.asJsonString().asString();
            cardType = REGISTRY.get(name);
            if (cardType == null) {
                return new CardType(name, InvalidFragment.class);
            }
        } else {
            throw new IllegalArgumentException("Cannot parse as a card: " + value);
        }
        return cardType;

    }

    private final String key;

    private final int titleRes;

    private final int descriptionRes;

    private final Class<? extends Fragment> fragmentClass;

    /**
     * Cached object form; stays UNDEFINED until asJsonObject runs. Because registered cards are
     * static singletons, the cache is shared by every user of that card.
     */
    private JsonElement json = JsonElement.UNDEFINED;

    /**
     * A second card with the same key would replace the earlier map entry.
     */
    private CardType(String key, Class<? extends Fragment> fragmentClass, int titleRes, int descriptionRes) {
        this.key = key;
        this.fragmentClass = fragmentClass;
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        REGISTRY.put(key, this);
    }

    // Unknown card types are not added to the registry.
    private CardType(String key, Class<? extends Fragment> fragmentClass) {
        this.key = key;
        this.fragmentClass = fragmentClass;
        this.titleRes = 0;
        this.descriptionRes = 0;
    }

    /**
     * Serialises as the bare key until asJsonObject has run, then as the cached object; for MAP
     * that is "map" before and {"type":"map"} after. fromJson accepts both forms.
     */
    @Override
    public JsonElement toValue() {
        if (json.isUndefined()) {
            return JsonString.fromString(key);
        } else {
            return json;
        }
    }

    /**
     * Builds {"type": key} on the first call only and stores it, so later calls and toValue return
     * it from the cache.
     */
    public JsonObject asJsonObject() {
        if (json.isUndefined()) {
            final JsonObject object = new JsonObject();
            object.putValue(TYPE_KEY, key);
            json = object;
        }
        return json.asObject();

    }

    public int getDescriptionRes() {
        return descriptionRes;
    }

    /**
     * Compares keys only, matching hashCode, so an unregistered card equals any other card with
     * the same key.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CardType && ((CardType) o).key.equals(key);
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public String getKey() {
        return key;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }

}
