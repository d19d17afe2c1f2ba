package com.dranoria

import android.content.Context
import android.preference.EditTextPreference
import android.util.AttributeSet

/**
 * A number typed into a text field and stored as an int, for the settings that [Preferences]
 * reads with getInt (map scale, distances).
 */
@Suppress("DEPRECATION")
class IntEditTextPreference(context: Context, attrs: AttributeSet?) : EditTextPreference(context, attrs) {

    override fun getPersistedString(defaultReturnValue: String?): String =
        getPersistedInt(defaultReturnValue?.toIntOrNull() ?: 0).toString()

    override fun persistString(value: String?): Boolean =
        value?.toIntOrNull()?.let { persistInt(it) } ?: false
}
