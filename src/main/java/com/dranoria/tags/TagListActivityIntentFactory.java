/*
 * Shared intent factory for TagListActivity; the private constructor makes INSTANCE the only
 * instance.
 */
package com.dranoria.tags;

import org.jetbrains.annotations.NotNull;

import com.dranoria.util.ActivityIntentFactory;

public final class TagListActivityIntentFactory extends ActivityIntentFactory.ByClass {

    @NotNull
    public static final TagListActivityIntentFactory INSTANCE = new TagListActivityIntentFactory();

    private TagListActivityIntentFactory() {
        super(TagListActivity.class);
    }

}
