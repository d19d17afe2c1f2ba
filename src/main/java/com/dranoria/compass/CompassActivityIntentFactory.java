package com.dranoria.compass;

import org.jetbrains.annotations.NotNull;

import androidx.compose.runtime.internal.StabilityInferred;

import com.dranoria.util.ActivityIntentFactory;

@StabilityInferred(parameters = 1)
public final class CompassActivityIntentFactory extends ActivityIntentFactory.ByClass {
    public static final int $stable = 0;

    @NotNull
    public static final CompassActivityIntentFactory INSTANCE = new CompassActivityIntentFactory();

    private CompassActivityIntentFactory() {
        super(CompassActivity.class);
    }
}
