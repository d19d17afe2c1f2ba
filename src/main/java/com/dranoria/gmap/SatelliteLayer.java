/*
 * Keeps no state of its own: the enabled flag is read from the map type, and showing or hiding the
 * layer switches the map type.
 */
package com.dranoria.gmap;

import com.google.android.gms.maps.GoogleMap;
import com.dranoria.GpsResources;

public final class SatelliteLayer extends MapLayer {
    public SatelliteLayer() {
        super(GpsResources.Strings.satellite_layer,
                GpsResources.Strings.satellite_layer_desc);
    }

    @Override
    public boolean isEnabled() {
        return getMap().getMapType() == GoogleMap.MAP_TYPE_SATELLITE;
    }

    @Override
    public void setVisible(final boolean visible) {
        // Hiding always sets the normal type, so any other map type in use is replaced.
        getMap().setMapType(visible ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
    }
}
