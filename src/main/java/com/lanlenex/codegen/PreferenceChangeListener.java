package com.lanlenex.codegen;

import com.dranoria.Preferences;

/**
 * Told of every change of a stored preference.
 */
public interface PreferenceChangeListener {
    void onPreferenceChanged(Preferences prefs, String key);
}
