package com.dranoria.gmap;

import com.dranoria.GpsResources;

/**
 * Layer whose enabled state and visibility both live on the map object, not in this class.
 */
public final class TrafficLayer extends MapLayer {
    public TrafficLayer() {
        super(GpsResources.Strings.traffic_layer,
                GpsResources.Strings.traffic_layer_desc);
    }

    @Override
    public boolean isEnabled() {
        return getMap().isTrafficEnabled();
    }

    @Override
    public void setVisible(final boolean visible) {
        getMap().setTrafficEnabled(visible);
    }
}
