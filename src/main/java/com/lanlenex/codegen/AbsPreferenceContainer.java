/*
 * Puts a write buffer over SharedPreferences. Each put or remove records the value in the pending
 * map and also on one lazily created Editor, so reads see changes that are not yet written. apply
 * or commit flushes that editor and clears the map. newInstance builds the concrete class that
 * ImplementationLoader finds and sets its SharedPreferences before returning it; every getter and
 * putter depends on that field. Change listeners are wrapped, registered on the SharedPreferences
 * and kept in a set until their Registration is released.
 */
package com.lanlenex.codegen;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dranoria.Preferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Preference container over the default SharedPreferences of the application. The generated
 * subclass (found through {@link ImplementationLoader}) adds the typed accessors.
 */
public abstract class AbsPreferenceContainer implements PreferenceContainer {

    /**
     * Its release does nothing.
     */
    public static final Registration NO_REGISTRATION = () -> { };

    /** Marks a key removed in the pending changes. */
    private static final Object REMOVED = new Object();

    /**
     * Set only by newInstance; an instance created any other way leaves it null, so every read or
     * write throws NullPointerException.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Changes since the last apply or commit, keyed by preference key; REMOVED means the key was
     * removed or set to a null string.
     */
    private final Map<String, Object> pending = new HashMap<>();
    /**
     * Created by the first write after a flush and dropped by apply or commit, so each batch of
     * writes gets its own editor.
     */
    private SharedPreferences.Editor editor;
    /**
     * Holds each wrapped listener from registration until its Registration is released.
     */
    private final Set<SharedPreferences.OnSharedPreferenceChangeListener> listeners =
            new HashSet<>();

    protected AbsPreferenceContainer() {
    }

    public static Preferences newInstance(Context context) {
        return newInstance(context, Preferences.class);
    }

    /**
     * The loaded class must extend this class and implement type, or a cast throws
     * ClassCastException; a missing class or one without an accessible no-argument constructor
     * becomes IllegalArgumentException.
     */
    public static <T extends PreferenceContainer> T newInstance(Context context, Class<T> type) {
        try {
            final Class<?> impl = ImplementationLoader.loadImplementation(type);
            final AbsPreferenceContainer container = (AbsPreferenceContainer) impl.newInstance();
            container.sharedPreferences = defaultSharedPreferences(context);
            return type.cast(container);
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("No preference container for " + type, e);
        }
    }

    /**
     * True when the default preferences of the application hold any value.
     */
    public static boolean existsSharedPreference(Context context) {
        return !defaultSharedPreferences(context).getAll().isEmpty();
    }

    private static SharedPreferences defaultSharedPreferences(Context context) {
        // The file is named after the package plus "_preferences" and opened in private mode; for
        // package a.b it is a.b_preferences.
        return context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    private boolean isPending(String key) {
        return pending.containsKey(key);
    }

    @Override
    public String getString(String key, String defaultValue) {
        // A pending entry wins over the stored value before it is written; for example, after
        // putString("k", null), getString("k", "x") returns "x" even though SharedPreferences
        // still holds the old value.
        if (isPending(key)) {
            final Object value = pending.get(key);
            return value == REMOVED ? defaultValue : (String) value;
        }
        return sharedPreferences.getString(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        if (isPending(key)) {
            final Object value = pending.get(key);
            // The cast assumes the pending value came from the matching put; putInt then
            // getBoolean on the same key throws ClassCastException.
            return value == REMOVED ? defaultValue : (Boolean) value;
        }
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        if (isPending(key)) {
            final Object value = pending.get(key);
            return value == REMOVED ? defaultValue : (Integer) value;
        }
        return sharedPreferences.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        if (isPending(key)) {
            final Object value = pending.get(key);
            return value == REMOVED ? defaultValue : (Long) value;
        }
        return sharedPreferences.getLong(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        if (isPending(key)) {
            final Object value = pending.get(key);
            return value == REMOVED ? defaultValue : (Float) value;
        }
        return sharedPreferences.getFloat(key, defaultValue);
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
        return editor;
    }

    @Override
    public void putString(String key, String value) {
        // A null string is recorded as REMOVED, so contains and the getters treat the key as
        // absent; the editor still receives the null itself.
        pending.put(key, value == null ? REMOVED : value);
        editor().putString(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        pending.put(key, value);
        editor().putBoolean(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        pending.put(key, value);
        editor().putInt(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        pending.put(key, value);
        editor().putLong(key, value);
    }

    @Override
    public void putFloat(String key, float value) {
        pending.put(key, value);
        editor().putFloat(key, value);
    }

    @Override
    public boolean contains(String key) {
        if (isPending(key)) {
            // A pending removal answers false without asking SharedPreferences.
            return pending.get(key) != REMOVED;
        }
        return sharedPreferences.contains(key);
    }

    @Override
    public void remove(String key) {
        pending.put(key, REMOVED);
        editor().remove(key);
    }

    @Override
    public void apply() {
        // With no write since the last flush there is no editor, so nothing is written.
        if (editor != null) {
            editor.apply();
            editor = null;
        }
        // Clearing is possible because apply updates the in-memory SharedPreferences at once, so
        // the getters then read the applied values from there.
        pending.clear();
    }

    @Override
    public boolean commit() {
        // With nothing pending, commit reports success.
        boolean result = true;
        if (editor != null) {
            result = editor.commit();
            editor = null;
        }
        // Cleared even when commit returns false, so later reads fall back to what
        // SharedPreferences holds.
        pending.clear();
        return result;
    }

    @Override
    public Registration registerChangeListener(final PreferenceChangeListener listener) {
        // SharedPreferences keeps its listeners weakly; this container holds them until release.
        final SharedPreferences.OnSharedPreferenceChangeListener sharedListener =
                (sp, key) -> {
                    // A null key is skipped, so the listener is told only of named keys.
                    if (key != null) {
                        // This cast throws ClassCastException unless the concrete container also
                        // implements Preferences.
                        listener.onPreferenceChanged((Preferences) this, key);
                    }
                };
        sharedPreferences.registerOnSharedPreferenceChangeListener(sharedListener);
        listeners.add(sharedListener);
        return () -> {
            listeners.remove(sharedListener);
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(sharedListener);
        };
    }

    @Override
    public Registration registerChangeListener(PreferenceChangeListener listener,
                                               LifecycleOwner owner) {
        final Registration registration = registerChangeListener(listener);
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner source) {
                // The observer removes itself after releasing, so it runs once per owner; the
                // returned handle can also be released earlier by the caller.
                registration.release();
                source.getLifecycle().removeObserver(this);
            }
        });
        return registration;
    }
}
