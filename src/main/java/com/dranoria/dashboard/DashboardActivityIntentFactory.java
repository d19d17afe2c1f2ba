package com.dranoria.dashboard;

import org.jetbrains.annotations.NotNull;

import androidx.compose.runtime.internal.StabilityInferred;

import com.dranoria.util.ActivityIntentFactory;

@StabilityInferred(parameters = 1)
public final class DashboardActivityIntentFactory extends ActivityIntentFactory.ByClass {
    public static final int $stable = 0;

    @NotNull
    public static final DashboardActivityIntentFactory INSTANCE = new DashboardActivityIntentFactory();

    private DashboardActivityIntentFactory() {
        super(DashboardActivity.class);
    }
}
