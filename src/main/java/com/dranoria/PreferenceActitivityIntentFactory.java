package com.dranoria;

import androidx.compose.runtime.internal.StabilityInferred;

import com.dranoria.util.ActivityIntentFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Single shared intent factory for PreferenceActivity; the private constructor keeps INSTANCE the
 * only one.
 */
@StabilityInferred(parameters = 1)
public final class PreferenceActitivityIntentFactory extends ActivityIntentFactory.ByClass {

    public static final int $stable = 0;

    @NotNull
    public static final PreferenceActitivityIntentFactory INSTANCE = new PreferenceActitivityIntentFactory();

    private PreferenceActitivityIntentFactory() {
        super(PreferenceActivity.class);
    }

}
