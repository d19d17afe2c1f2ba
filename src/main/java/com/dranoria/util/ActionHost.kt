package com.dranoria.util

import android.app.Activity
import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Holds actions keyed by view or menu item id, and binds them to the views of a layout.
 * [PermissionBinder] is the implementation others delegate to.
 */
interface ActionHost {

    /**
     * Binds the actions to the views of the activity's content.
     */
    fun attach(activity: Activity) {
        bindActions(activity.window.decorView)
    }

    fun bindBinding(binding: ViewBinding)

    fun bindActions(view: View)

    /**
     * Runs the action defined for id; returns whether there was one.
     */
    fun hasPermission(id: Int): Boolean

    /**
     * Defines the action for id.
     */
    fun runWithPermission(id: Int, action: () -> Unit)
}
