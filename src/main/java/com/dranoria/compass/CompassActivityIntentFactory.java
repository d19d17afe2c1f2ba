/*
 * Provides one shared intent factory for CompassActivity, built on ActivityIntentFactory.ByClass;
 * the private constructor leaves INSTANCE as the only instance.
 */
package com.dranoria.compass;

import org.jetbrains.annotations.NotNull;

import com.dranoria.util.ActivityIntentFactory;

public final class CompassActivityIntentFactory extends ActivityIntentFactory.ByClass {

    @NotNull
    public static final CompassActivityIntentFactory INSTANCE = new CompassActivityIntentFactory();

    private CompassActivityIntentFactory() {
        super(CompassActivity.class);
    }
}
