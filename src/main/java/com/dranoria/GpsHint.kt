/*
 * Shows a scripting-error or disabled-GPS hint on a HintView, each with a button to fix it, and
 * hides the view otherwise. A script error takes priority, so GPS state is only checked when
 * scripting has no error.
 */
package com.dranoria

import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.dranoria.script.EditScriptActivityIntentFactory
import com.lanlenex.ninja.script.ScriptHost
import com.lanlenex.ninja.toExpression

fun HintView.showHint() {
    val scriptError = ScriptHost.instance.error
    val gps = DataKeys.gps.toExpression()
    // Throws a ClassCastException if the view is not hosted directly in an AppCompatActivity.
    val activity = context as AppCompatActivity
    if (scriptError != null) {
        setMessageText(context.getString(R.string.has_scripting_errors, scriptError.toString()))
        setButton(R.string.edit_text) { openScriptEditor(activity, this@showHint) }
    } else if (!gps().isEnabled) {
        setMessage(R.string.gps_disabled)
        setButton(R.string.settings_text) { openLocationSettings(activity) }
    } else {
        hide()
    }
}

/**
 * The activity starts the intent, but the view's context builds it.
 */
private fun openScriptEditor(activity: AppCompatActivity, view: HintView) {
    val intent = EditScriptActivityIntentFactory().newIntent(view.context)
    activity.startActivity(intent)
}

private fun openLocationSettings(activity: AppCompatActivity) {
    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).let { activity.startActivity(it) }
}
