/*
 * Builds intents that open SatelliteSkyActivity by passing its class to the by-class factory base.
 */
package com.dranoria;

import com.dranoria.util.ActivityIntentFactory;

public class SatelliteSkyActivityIntentFactory extends ActivityIntentFactory.ByClass {
    public SatelliteSkyActivityIntentFactory() {
        super(SatelliteSkyActivity.class);
    }
}
