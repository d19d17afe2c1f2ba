package com.lanlenex.codegen;

import androidx.lifecycle.LifecycleOwner;

/**
 * Typed access to stored preferences. Writes are collected until {@link #apply()} or
 * {@link #commit()}; reads see them at once.
 */
public interface PreferenceContainer {

    String getString(String key, String defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    float getFloat(String key, float defaultValue);

    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putFloat(String key, float value);

    boolean contains(String key);

    void remove(String key);

    /**
     * Writes the collected changes in the background.
     */
    void apply();

    /**
     * Writes the collected changes now; false when writing failed.
     */
    boolean commit();

    Registration registerChangeListener(PreferenceChangeListener listener);

    /**
     * The listener is released when the owner is destroyed.
     */
    Registration registerChangeListener(PreferenceChangeListener listener, LifecycleOwner owner);
}
