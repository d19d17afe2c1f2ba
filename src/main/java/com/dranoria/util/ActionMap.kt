/*
 * Holds click actions keyed by view id: define registers each id once, bindActivity or bindView
 * attach them as click listeners, and run invokes one directly.
 */
package com.dranoria.util

import android.app.Activity
import android.view.View

internal class ActionMap {

    private val actions = mutableMapOf<Int, ActionEntry>()

    fun bindActivity(activity: Activity) {
        // Ids with no matching view are skipped silently.
        actions.forEach { (id, entry) ->
            activity.findViewById<View?>(id)?.apply {
                setOnClickListener { entry.action() }
            }
        }
    }

    fun bindView(view: View) {
        actions.forEach { (id, action) ->
            view.findViewById<View>(id)?.apply {
                setOnClickListener { action.action() }
            }
        }
    }

    fun run(id: Int): Boolean {
        actions[id]?.let {
            it.action()
            return true
        }
        return false
    }

    fun define(id: Int, action: () -> Unit) {
        // Redefining an id throws IllegalArgumentException instead of replacing the earlier
        // action.
        require(!actions.containsKey(id)) { "Action with id $id already defined" }
        actions[id] = ActionEntry(id, action)
    }

}
