// Stand-in for the Google Maps SDK's CameraUpdateFactory (the SDK draws through Google Play
// services, which no machine here has). A bounds update fits the bounds into the map view less
// the padding, in Web Mercator, with bearing and tilt 0, as the SDK does.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Unlike the SDK, whose CameraUpdateFactory throws while the Maps SDK is not initialized, this
 * stub builds updates at any time. Each update is only computed when GoogleMap applies it.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(map -> cameraPosition);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(map -> CameraPosition.builder(map.getCameraPosition())
                .target(latLng).build());
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(map -> CameraPosition.builder(map.getCameraPosition())
                .target(latLng).zoom(zoom).build());
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(map -> CameraPosition.builder(map.getCameraPosition())
                .zoom(zoom).build());
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> {
            int width = map.viewWidth();
            int height = map.viewHeight();
            if (width == 0 || height == 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int):"
                        + " Map size can't be 0. Most likely, layout has not yet occured for the"
                        + " map view.");
            }
            double west = Projection.x(bounds.southwest.longitude);
            double east = Projection.x(bounds.northeast.longitude);
            if (east < west) {
                east += 1;
            }
            double north = Projection.y(bounds.northeast.latitude);
            double south = Projection.y(bounds.southwest.latitude);
            double tile = Projection.TILE_DP * map.density();
            double zoomX = log2(Math.max(1, width - 2 * padding) / (tile * (east - west)));
            double zoomY = log2(Math.max(1, height - 2 * padding) / (tile * (south - north)));
            float zoom = (float) Math.min(zoomX, zoomY);
            LatLng center = Projection.latLng((west + east) / 2, (north + south) / 2);
            return new CameraPosition(center, zoom, 0, 0);
        });
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
