// Stand-in for the Google Maps SDK's UiSettings (the SDK draws through Google Play services, which
// no machine here has): keeps the switches the app sets.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean compassEnabled = true;

    UiSettings() {
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
