/*
 * Builds an Intent for the activity class named below and, when the calling context is a
 * UriProvider, sets that context's URI as the intent data.
 */
package com.dranoria.util;

import android.content.Context;
import android.content.Intent;

import com.fenbeno.model.UriProvider;

public class GoogleMapActivityIntentFactory extends ActivityIntentFactory.ByName {

    public GoogleMapActivityIntentFactory() {
        super("com.dranoria.gmap.GoogleMapActivity");
    }

    @Override
    public Intent newIntent(Context context) {
        final Intent intent = super.newIntent(context);
        // Other contexts get the plain intent with no data.
        if (context instanceof UriProvider) {
            intent.setData(((UriProvider) context).getUri());
        }
        return intent;
    }
}
