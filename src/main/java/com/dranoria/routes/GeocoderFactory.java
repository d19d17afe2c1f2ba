/*
 * Builds the Geocoder2 implementation chosen by the geocoder preference, creating a new instance
 * on every call.
 */
package com.dranoria.routes;

import android.content.Context;

import com.lanlenex.codegen.AbsPreferenceContainer;

public class GeocoderFactory {

    public static Geocoder2 create(Context context) {
        final String geocoder = AbsPreferenceContainer.newInstance(context).getGeocoder();
        // Switching on a String throws NullPointerException if the preference value is null.
        switch (geocoder) {
            case "none":
                return new EmptyGeocoder();
            case "android":
                return new AndroidGeocoder(context);
            case "mapquest":
                return new MapquestGeocoder(context);
            default:
                // An unrecognised value fails loudly instead of falling back to one of the known
                // geocoders.
                throw new IllegalArgumentException("No such geocoder: " + geocoder);
        }
    }

}
