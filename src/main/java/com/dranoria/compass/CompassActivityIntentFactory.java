package com.dranoria.compass;

import I3.k_2;

import androidx.compose.runtime.internal.s_2;

import com.dranoria.util.ActivityIntentFactory;

@s_2(parameters = 1)
public final class CompassActivityIntentFactory extends ActivityIntentFactory.ByClass {
    public static final int $stable = 0;

    @k_2
    public static final CompassActivityIntentFactory INSTANCE = new CompassActivityIntentFactory();

    private CompassActivityIntentFactory() {
        super(CompassActivity.class);
    }
}
