package com.dranoria.util

import android.transition.Transition

/**
 * Prepares the window transitions of an activity.
 */
object TransitionUtil {

    /**
     * Keeps the status and navigation bar backgrounds out of the transition, so they do not
     * flicker while the content moves.
     */
    @JvmStatic
    fun setup(transition: Transition?) {
        transition?.excludeTarget(android.R.id.statusBarBackground, true)
        transition?.excludeTarget(android.R.id.navigationBarBackground, true)
    }
}
