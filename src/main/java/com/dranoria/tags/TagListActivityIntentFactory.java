package com.dranoria.tags;

import org.jetbrains.annotations.NotNull;

import androidx.compose.runtime.internal.StabilityInferred;

import com.dranoria.util.ActivityIntentFactory;

@StabilityInferred(parameters = 1)
public final class TagListActivityIntentFactory extends ActivityIntentFactory.ByClass {

    public static final int $stable = 0;
    @NotNull
    public static final TagListActivityIntentFactory INSTANCE = new TagListActivityIntentFactory();

    /**
     * Private so that INSTANCE remains the only instance.
     */
    private TagListActivityIntentFactory() {
        super(TagListActivity.class);
    }

}
