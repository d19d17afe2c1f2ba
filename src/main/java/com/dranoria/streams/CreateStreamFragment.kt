/*
 * Creates a new empty stream when the create action fires, then opens it and finishes the host
 * activity. Action handling goes to a PermissionBinder. The create handler is registered in init,
 * before any view exists, and the view's actions are bound in onViewCreated. The ActionHost
 * overrides only forward to that delegate.
 */
package com.dranoria.streams

import android.app.Activity
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.dranoria.R
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.fenbeno.model.StreamSupport
import com.lanlenex.util.GpsLog
import app.binding.CreateStreamBinding

class CreateStreamFragment : AddElementFragment(), ActionHost {
    private lateinit var binding: CreateStreamBinding

    /**
     * Must stay declared above the init block, because initializers run in source order and
     * runWithPermission there already uses it.
     */
    private val actionDelegate = PermissionBinder()

    init {
        runWithPermission(R.id.create, ::createStream)
    }

    private fun createStream() {
        // Remembered first, before the stream is built or saved.
        rememberStreamType("empty")
        var streamName = binding.name.text.toString()
        // A blank name field falls back to the new_stream_template string, filled with the current
        // date and time in numeric form.
        if (streamName.isEmpty()) {
            streamName = requireActivity().getString(R.string.new_stream_template,
                DateUtils.formatDateTime(
                    activity,
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_SHOW_TIME))
        }
        val stream = StreamSupport.createNamedStream(streamName)
        stream.styleObj.edit().let { style ->
            try {
                // Marks the new stream's style with a root "type" of "sequence"; commit runs in
                // finally even if the put throws.
                style.putRootOrNew("type", "sequence", true)
            }
            finally {
                style.commit()
            }
        }
        // Saved before openNode so the opened screen finds the stream stored; openNode then
        // finishes this activity.
        stream.save()
        GpsLog.info("Created new stream: $stream")
        openNode(stream)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindActions(view)
    }

    override fun attach(activity: Activity) {
        actionDelegate.attach(activity)
    }

    override fun bindBinding(viewBinding: ViewBinding) {
        actionDelegate.bindBinding(viewBinding)
    }

    override fun hasPermission(mode: Int): Boolean =
        actionDelegate.hasPermission(mode)

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // createStream reads binding.name, so the binding must be inflated here before the create
        // action can run.
        binding = CreateStreamBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun runWithPermission(id: Int, block: () -> Unit) {
        actionDelegate.runWithPermission(id, block)
    }

    override fun bindActions(view: View) {
        actionDelegate.bindActions(view)
    }
}
