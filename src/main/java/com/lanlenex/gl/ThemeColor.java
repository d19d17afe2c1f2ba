/*
 * Names the user-adjustable colors as constants, each pairing a preference key with a color
 * resource used as fallback. getColor asks the app's preferences for the int under the key,
 * passing the resolved resource color as the default, so every call reflects the current stored
 * setting.
 */
package com.lanlenex.gl;

import com.dranoria.DranoRia;
import com.dranoria.GpsResources;
import com.lanlenex.codegen.PreferenceContainer;

public final class ThemeColor {
    private final String preferenceKey;
    private final int defaultColor;

    public static final ThemeColor utilityColor = new ThemeColor("utility_color",
            GpsResources.Color2.default_utility);

    public static final ThemeColor myLocationColor = new ThemeColor("my_location_color",
            GpsResources.Color2.default_my_location);

    public static final ThemeColor trackColor = new ThemeColor("track_color",
            GpsResources.Color2.default_track);

    public static final ThemeColor routeColor = new ThemeColor("route_color",
            GpsResources.Color2.default_route);

    public static final ThemeColor runningRouteColor = new ThemeColor("running_route_color",
            GpsResources.Color2.default_running_route);

    private ThemeColor(String preferenceKey, int defaultColor) {
        this.preferenceKey = preferenceKey;
        this.defaultColor = defaultColor;
    }

    public int getColor() {
        DranoRia dranoRia = DranoRia.getInstance();

        PreferenceContainer preferences = dranoRia.getPreferences();

        // The default is resolved from resources on every call, even when a stored value exists.
        return preferences.getInt(preferenceKey, dranoRia.getResources().getColor(defaultColor));
    }
}
