// Stand-in for the Google Maps SDK's MapsInitializer (the SDK draws through Google Play services,
// which no machine here has): the stand-in map needs no renderer to be loaded, so it succeeds.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("Context is null");
        }
        return ConnectionResult.SUCCESS;
    }
}
