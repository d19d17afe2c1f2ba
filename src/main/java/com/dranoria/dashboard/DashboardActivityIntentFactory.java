package com.dranoria.dashboard;

import I3.k_2;

import androidx.compose.runtime.internal.s_2;

import com.dranoria.util.ActivityIntentFactory;

@s_2(parameters = 1)
public final class DashboardActivityIntentFactory extends ActivityIntentFactory.ByClass {
    public static final int $stable = 0;

    @k_2
    public static final DashboardActivityIntentFactory INSTANCE = new DashboardActivityIntentFactory();

    private DashboardActivityIntentFactory() {
        super(DashboardActivity.class);
    }
}
