/*
 * Lists the aspects an item can be shown by, each tied to a drawable id that AspectView loads as
 * its icon through getIconId.
 */
package com.fenbeno.map.viewer;

import com.dranoria.GpsResources;

public enum Aspect {
    NAME(GpsResources.Drawable2.as_name),
    LOCATION(GpsResources.Drawable2.as_location),
    ALTITUDE(GpsResources.Drawable2.as_altitude),
    TIME(GpsResources.Drawable2.as_time),
    TARGET(GpsResources.Drawable2.as_target),
    LENGTH(GpsResources.Drawable2.as_length);

    private final int iconId;

    Aspect(int iconId) {
        this.iconId = iconId;
    }

    public int getIconId() {
        return iconId;
    }

}
