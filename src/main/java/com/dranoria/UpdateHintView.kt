/*
 * Refreshes a HintView from app state. A script load error takes priority and offers the script
 * editor. Otherwise the hint hides when the GPS source is enabled, or offers location settings
 * when it is not.
 */
package com.dranoria

import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.dranoria.script.EditScriptActivityIntentFactory
import com.lanlenex.ninja.ValueSources
import com.lanlenex.ninja.script.ScriptHost
import com.lanlenex.util.formatString

fun HintView.update() {
    val loadError = ScriptHost.loadScripts().loadError
    val gpsProvider = ValueSources.of(AppPreferences.LocationIdHolder.gpsInfoId())
    // The cast throws if the view's context is not an AppCompatActivity.
    val activity = context as AppCompatActivity
    if (loadError != null) {
        setMessage(
            context.formatString(
                AppResources.Strings.has_scripting_errors,
                loadError.toString()
            )
        )
        setAction(AppResources.Strings.edit_text) {
            activity.startActivity(
                EditScriptActivityIntentFactory().newIntent(context)
            )
        }
    } else {
        // The source is fetched each time it is called, so the enabled state is current.
        if (gpsProvider().isEnabled()) {
            hide()
        } else {
            setMessageResource(AppResources.Strings.gps_disabled)
            setAction(AppResources.Strings.settings_text) {
                activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
        }
    }
}
