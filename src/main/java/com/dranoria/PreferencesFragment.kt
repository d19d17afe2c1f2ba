package com.dranoria

import android.os.Bundle
import android.preference.PreferenceFragment

/**
 * Shows the settings of xml/preferences; changes are stored in the default shared preferences
 * that [Preferences] reads.
 */
@Suppress("DEPRECATION")
class PreferencesFragment : PreferenceFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(GpsResources.Xml.preferences)
    }
}
