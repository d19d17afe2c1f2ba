/*
 * Builds launch intents for activities and tells whether a running activity is the one a factory
 * targets, identified either by its class object or by its fully qualified class name string.
 */
package com.dranoria.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.lanlenex.util.ActionIntents

sealed class ActivityIntentFactory : IntentFactory {

    open class ByClass(private val activity: Class<out Activity>) : ActivityIntentFactory() {

        override fun matches(activity: Activity): Boolean {
            return this.activity == activity.javaClass
        }

        override fun newIntent(context: Context): Intent {
            return ActionIntents.intentFor(context, activity)
        }

    }

    /**
     * The activity is named by its class name, for activities that may be left out.
     */
    open class ByName(private val className: String) : ActivityIntentFactory() {

        override fun matches(activity: Activity): Boolean {
            // Compares against Class.getName(), so a nested activity must be named with '$'
            // between outer and inner class.
            return className == activity.javaClass.name
        }

        override fun newIntent(context: Context): Intent {
            // Only the component is set; the name is not resolved here, so an unknown class fails
            // only when the intent is started.
            return Intent().setClassName(context, className)
        }

    }

}
