/*
 * Starts an activity with a shared-element scene transition when BaseActivity.supportsTinting() is
 * true, otherwise with a plain startActivity.
 */
package com.dranoria.util

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import com.dranoria.BaseActivity

object ActivityLauncher {

    fun Activity.startWithSharedElements(intent: Intent, vararg sharedElements: Pair<View, String>) {
        if (BaseActivity.supportsTinting()) {
            // Each pair maps a view to its transition name in the started activity.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, *sharedElements)
            ContextCompat.startActivity(this, intent, options.toBundle())
        } else {
            this.startActivity(intent)
        }
    }
}
