/*
 * Creates a new empty stream when the create action fires. It records the stream type and takes
 * the name from the input field. If the field is empty it uses a template filled with the current
 * numeric date and time. It then marks the stream's style type as sequence, saves, logs and opens
 * the stream. This fragment binds its actions itself in onViewCreated and never passes its binding
 * to the delegate.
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
import com.dranoria.util.ActionDelegate
import com.dranoria.util.ActionHost
import com.fenbeno.model.StreamSupport
import com.lanlenex.util.DebugLog
import databinding.NewEmptyStreamBinding

class NewEmptyStreamFragment : AddElementFragment(), ActionHost {
    private lateinit var binding: NewEmptyStreamBinding
    private val actions = ActionDelegate()

    init {
        addAction(R.id.create) {
            saveStreamType("empty")
            // ifEmpty only replaces a zero-length name. A name of spaces is kept as typed.
            val name = binding.streamName.text.toString().ifEmpty {
                requireActivity().getString(
                        R.string.new_stream_template,
                        DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_NUMERIC_DATE)
                )
            }
            val stream = StreamSupport.createStream(name)
            val editor = stream.styleObj.edit()
            // The finally block commits the editor even if put throws.
            try {
                editor.put("type", "sequence", true)
            } finally {
                editor.commit()
            }
            // The stream is saved after the style edit is committed, so the saved stream includes
            // the sequence type.
            stream.save()
            DebugLog.log("Created new stream: $stream")
            openNode(stream)
        }
    }

    override fun setBinding(binding: ViewBinding) = actions.setBinding(binding)

    override fun addAction(id: Int, block: () -> Unit) = actions.addAction(id, block)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Actions are bound only after super finishes setting up the view.
        bindActions(view)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        actions.onAttach(activity)
    }

    override fun hasAction(id: Int) = actions.hasAction(id)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NewEmptyStreamBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun bindActions(view: View) = actions.bindActions(view)
}
