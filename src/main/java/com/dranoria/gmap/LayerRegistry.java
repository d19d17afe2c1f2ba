/*
 * Keeps map layers keyed by Uri and passes calls on to all of them. addLayer stores a layer and
 * hands it the map. drawLayers and loadLayers visit every stored layer. Marker clicks from the map
 * are offered to each layer until one claims the click. The layers sit in a HashMap, so the
 * visiting order is not defined, and which layer wins a marker that two layers would claim is not
 * defined either.
 */
package com.dranoria.gmap;

import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.lanlenex.datastore.DataUnavailableException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class LayerRegistry implements GoogleMap.OnMarkerClickListener {
    public static final Uri SEARCH_URI = Uri.parse("uri:search");
    public static final Uri CONTACTS_URI = Uri.parse("uri:contacts");
    public static final Uri RUNNING_ROUTE_URI = Uri.parse("uri:runningRoute");
    public static final Uri TRAFFIC_URI = Uri.parse("uri:traffic");
    public static final Uri SATELLITE_URI = Uri.parse("uri:satellite");
    public static final Uri SCALE_URI = Uri.parse("uri:scale");
    public static final Uri MY_LOCATION_URI = Uri.parse("uri:myLocation");

    private final MapView mapView;

    private final Map<Uri, MapLayer> layers = new HashMap<>();

    /**
     * Registering as the map's marker click listener replaces any listener that was set on that
     * map before.
     */
    public LayerRegistry(final MapView mapView, final GoogleMap map) {
        this.mapView = mapView;
        map.setOnMarkerClickListener(this);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Stays false when no layer claims the marker, and the map then runs its default marker
        // behaviour.
        boolean handled = false;
        for (final MapLayer layer : layers.values()) {
            if (layer.onMarkerClick(marker)) {
                handled = true;
                break;
            }
        }
        return handled;
    }

    /**
     * This is the HashMap's live key view, so later adds show up in it.
     */
    public Set<Uri> getLayerUris() {
        return layers.keySet();
    }

    public boolean hasLayer(final Uri uri) {
        return layers.containsKey(uri);
    }

    public void drawLayers(final Canvas canvas) {
        for (MapLayer layer : layers.values()) {
            layer.drawLayer(canvas, mapView);
        }
    }

    public MapLayer getLayer(final Uri uri) {
        return layers.get(uri);
    }

    /**
     * Returns null when no layer is stored under CONTACTS_URI, and throws ClassCastException if a
     * layer of another type is stored there.
     */
    public ContactsLayer getContactsLayer(final Context context) {
        return (ContactsLayer) layers.get(CONTACTS_URI);
    }

    public SearchLayer getSearchLayer(final Context context) {
        return (SearchLayer) layers.get(SEARCH_URI);
    }
    public void addLayer(final Uri uri, final MapLayer layer,
                         final GoogleMap map) {
        // A second add under the same Uri replaces the first layer, which then gets no more draw,
        // load or click calls.
        layers.put(uri, layer);
        layer.setMap(map);
    }

    /**
     * Stops at the first layer whose refresh throws, so the layers not yet visited keep their old
     * data.
     */
    public void loadLayers() throws DataUnavailableException {
        for (MapLayer layer : layers.values()) {
            layer.refreshData();
        }

    }
}
