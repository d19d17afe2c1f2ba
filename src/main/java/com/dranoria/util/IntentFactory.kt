package com.dranoria.util

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Creates the intent that opens a screen, and tells whether an activity is that screen.
 */
interface IntentFactory {

    fun newIntent(context: Context): Intent

    fun matches(activity: Activity): Boolean
}
