/*
 * A fragment with a trash layout whose clear action asks the hosting ViewStreamActivity to clear
 * its category. The action is registered with a PermissionBinder when the fragment is constructed.
 * The binder receives the activity in onAttach and the inflated binding in onCreateView. Every
 * ActionHost call is forwarded to that binder, and setValue only stores the node it is given.
 */
package com.dranoria.streams

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.binding.TrashFragmentBinding
import com.dranoria.GpsResources
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.dranoria.util.ValueSink
import androidx.viewbinding.ViewBinding

class StreamMenuFragment : Fragment(), ValueSink<StreamNode>, ActionHost {
    private var card: StreamNode? = null
    private lateinit var binding: TrashFragmentBinding
    private val delegate = PermissionBinder()

    init {
        // The action is registered before any activity or view exists. The binder gets those
        // later, from onAttach and onCreateView.
        runWithPermission(GpsResources.Id.clear) { clearStreams() }
    }

    private fun clearStreams() {
        // The host must be a ViewStreamActivity, or the cast throws when the action runs.
        val activity = requireActivity() as ViewStreamActivity
        activity.clearCategory()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        delegate.attach(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): LinearLayout {
        binding = TrashFragmentBinding.inflate(inflater, group, false)
        bindBinding(binding)
        return binding.root
    }

    override fun setValue(value: StreamNode?) {
        card = value
    }

    override fun bindBinding(binding: ViewBinding) {
        delegate.bindBinding(binding)
    }

    override fun hasPermission(i: Int): Boolean {
        return delegate.hasPermission(i)
    }

    override fun runWithPermission(i: Int, block: () -> Unit) {
        delegate.runWithPermission(i, block)
    }

    override fun bindActions(view: View) {
        delegate.bindActions(view)
    }
}
