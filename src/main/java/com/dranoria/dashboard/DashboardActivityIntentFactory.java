/*
 * Provides one shared intent factory for DashboardActivity, built on
 * ActivityIntentFactory.ByClass; the private constructor leaves INSTANCE as the only instance.
 */
package com.dranoria.dashboard;

import org.jetbrains.annotations.NotNull;

import com.dranoria.util.ActivityIntentFactory;

public final class DashboardActivityIntentFactory extends ActivityIntentFactory.ByClass {

    @NotNull
    public static final DashboardActivityIntentFactory INSTANCE = new DashboardActivityIntentFactory();

    private DashboardActivityIntentFactory() {
        super(DashboardActivity.class);
    }
}
