/*
 * Implements ActionHost by passing each call to one ActionMap. attach binds the activity, and both
 * binding methods bind a root view. The two permission methods hand their view id to run and
 * define.
 */
package com.dranoria.util

import android.app.Activity
import android.view.View
import androidx.viewbinding.ViewBinding

class PermissionBinder : ActionHost {

    private val controller = ActionMap()

    override fun attach(activity: Activity) {
        controller.bindActivity(activity)
    }

    override fun bindBinding(binding: ViewBinding) {
        controller.bindView(binding.root)
    }

    override fun bindActions(rootView: View) {
        controller.bindView(rootView)
    }

    override fun hasPermission(viewId: Int): Boolean =
        controller.run(viewId)

    override fun runWithPermission(viewId: Int, action: () -> Unit) {
        controller.define(viewId, action)
    }

}
