package com.dranoria.sky;

import androidx.compose.runtime.internal.StabilityInferred;

import com.dranoria.util.ActivityIntentFactory;

@StabilityInferred(parameters = 1)
public final class SatelliteSkyActivityIntentFactory extends ActivityIntentFactory.ByClass {
    /**
     * The constructor is private, so this shared instance is the only one.
     */
    public static final SatelliteSkyActivityIntentFactory INSTANCE =
            new SatelliteSkyActivityIntentFactory();

    public static final int $stable = 0;

    private SatelliteSkyActivityIntentFactory() {
        super(SatelliteSkyActivity.class);
    }
}
