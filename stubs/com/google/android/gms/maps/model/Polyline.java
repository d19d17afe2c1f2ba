// Stand-in for the Google Maps SDK's Polyline (the SDK draws through Google Play services, which
// no machine here has): keeps the line the app drew on the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final String id;
    private final Runnable onRemove;
    private List<LatLng> points;
    private int color;
    private float width;
    private boolean visible;

    /** Made by the stand-in GoogleMap.addPolyline, which passes how to take it off the map. */
    public Polyline(String id, PolylineOptions options, Runnable onRemove) {
        this.id = id;
        this.onRemove = onRemove;
        points = new ArrayList<>(options.getPoints());
        color = options.getColor();
        width = options.getWidth();
        visible = options.isVisible();
    }

    public String getId() {
        return id;
    }

    public void remove() {
        onRemove.run();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Polyline && ((Polyline) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
