/*
 * Provides the one shared intent factory for SatelliteSkyActivity.
 */
package com.dranoria.sky;

import com.dranoria.util.ActivityIntentFactory;

public final class SatelliteSkyActivityIntentFactory extends ActivityIntentFactory.ByClass {
    /**
     * The private constructor makes this field the only instance that callers can use.
     */
    public static final SatelliteSkyActivityIntentFactory INSTANCE =
            new SatelliteSkyActivityIntentFactory();

    private SatelliteSkyActivityIntentFactory() {
        super(SatelliteSkyActivity.class);
    }
}
