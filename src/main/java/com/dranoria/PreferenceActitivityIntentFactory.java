/*
 * Exposes one shared factory, INSTANCE, that passes PreferenceActivity.class to the ByClass base;
 * the private constructor prevents other instances.
 */
package com.dranoria;

import com.dranoria.util.ActivityIntentFactory;

import org.jetbrains.annotations.NotNull;

public final class PreferenceActitivityIntentFactory extends ActivityIntentFactory.ByClass {

    @NotNull
    public static final PreferenceActitivityIntentFactory INSTANCE = new PreferenceActitivityIntentFactory();

    private PreferenceActitivityIntentFactory() {
        super(PreferenceActivity.class);
    }

}
