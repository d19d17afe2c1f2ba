/*
 * Shows the starred state and formatted description of the stream that the current StreamNode
 * belongs to, and the description action opens EditStreamFragment for that stream. The host
 * supplies the node through setValue; the view is filled in onViewCreated and again on each later
 * setValue while a view exists.
 */
package com.dranoria.streams

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.dranoria.DescriptionText
import com.dranoria.GpsResources
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.dranoria.util.ValueSink
import com.lanlenex.datastore.withDataOrNotifyFragment
import app.binding.StreamInfoBinding

class StreamDescriptionFragment : Fragment(), ValueSink<StreamNode>,
    ActionHost {

    private val actions = PermissionBinder()

    init {
        runWithPermission(GpsResources.Id.description) {
            EditStreamFragment
                .show(parentFragmentManager, slice!!.stream)
        }
    }

    private var slice: StreamNode? = null
    private lateinit var binding: StreamInfoBinding

    /**
     * Does nothing while slice is null; only the starred binding runs inside
     * withDataOrNotifyFragment, while the description text is set in every case.
     */
    private fun refreshDescription() {
        if (slice != null) {
            val stream = slice!!.stream
            withDataOrNotifyFragment {
                binding.starred.bind(stream)
            }
            binding.description.setText(DescriptionText.format(stream.description))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshDescription()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = StreamInfoBinding.inflate(inflater, container, false)
        // The binding is handed to the PermissionBinder as soon as it is inflated.
        bindBinding(binding)
        return binding.root
    }

    override fun attach(activity: Activity) {
        actions.attach(activity)
    }

    override fun setValue(value: StreamNode?) {
        this.slice = value
        // Before the view exists the binding is not initialized, so the refresh is left to
        // onViewCreated.
        if (view != null) {
            refreshDescription()
        }
    }

    override fun hasPermission(id: Int): Boolean =
        actions.hasPermission(id)


    override fun runWithPermission(id: Int, block: () -> Unit) {
        actions.runWithPermission(id, block)
    }

    override fun bindActions(view: View) {
        actions.bindActions(view)
    }

    override fun bindBinding(binding: ViewBinding) {
        actions.bindBinding(binding)
    }
}
