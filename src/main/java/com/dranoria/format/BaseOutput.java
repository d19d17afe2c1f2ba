/*
 * Base for Output implementations: the plain write call forwards to writeWithUnit with a null unit
 * at LEVEL_ONE, so subclasses only implement writeWithUnit.
 */
package com.dranoria.format;

import androidx.annotation.Nullable;

public abstract class BaseOutput implements Output {

    @SuppressWarnings("ConstantConditions")
    @Override
    public void write(@Nullable CharSequence value) {
        writeWithUnit(value, null, LEVEL_ONE);
    }

    @Override
    public abstract void writeWithUnit(@Nullable CharSequence value, @Nullable CharSequence unit, int level);

}
