/*
 * Shows a status text about track recording and offers a start action that begins recording,
 * either on the stream held by `slice` or on a newly created one. Every ActionHost call is
 * forwarded to one ActionDelegate. The init block registers the start action when the fragment is
 * constructed. onCreateView then inflates the layout and hands the binding to the delegate. Once
 * the view exists, onViewCreated picks the info text from the recording state.
 */
package com.dranoria.tracks

import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.dranoria.NinjaValues
import com.dranoria.R
import com.dranoria.defaultParent
import com.dranoria.streams.AddElementFragment
import com.dranoria.util.ActionDelegate
import com.dranoria.util.ActionHost
import com.fenbeno.model.StreamSupport
import com.lanlenex.datastore.withData
import com.lanlenex.ninja.ValueSources
import databinding.NewTrackBinding
import java.util.Locale

/**
 * Starts recording a new track, or continues recording the selected one.
 */

class NewTrackFragment : AddElementFragment(), ActionHost {

    /**
     * Holds the registered actions and the attached binding; the ActionHost overrides below only
     * pass calls through to it.
     */
    private val delegate = ActionDelegate()

    /**
     * Invoked with () at each use to get the recorder.
     */
    private val expressionProvider = ValueSources.of(NinjaValues.LID())

    init {
        addAction(R.id.start) {
            // Stores the stream type before either branch creates or reuses a stream.
            saveStreamType("track")
            val holder = slice
            // With no `slice`, a stream is created under defaultParent() and saved before
            // recording starts on it. Otherwise recording starts on the held slice and its stream
            // is opened.
            val stream = if (holder == null) {
                StreamSupport.newStream(defaultParent()).also {
                    it.save()
                    expressionProvider().startRecording(it)
                }
            } else {
                expressionProvider().startRecording(holder)
                holder.stream
            }
            openNode(stream)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Three cases: already recording, an existing stream (empty or with info), or no stream
        // (track_info_new).
        val stream = stream2
        if (expressionProvider().isRecording(stream)) {
            binding.trackInfo.setText(R.string.track_info_tracking)
        } else if (stream2 != null) {
            withData {
                stream!!.styleObj.getInfoType(v()).also { style ->
                    // "INVALID" marks a stream without any info to show
                    if (style == "INVALID") {
                        binding.trackInfo.setText(R.string.track_info_empty)
                    } else {
                        // Duration and count fill the format string in the default locale, and the
                        // result is parsed as HTML.
                        stream.getInfo(style).also { info ->
                            binding.trackInfo.text = Html.fromHtml(
                                    String.format(
                                            Locale.getDefault(),
                                            getString(R.string.track_info_existing),
                                            info.duration.format(),
                                            info.count
                                    )
                            )
                        }
                    }
                }
            }
        } else {
            binding.trackInfo.setText(R.string.track_info_new)
        }
    }

    /**
     * Assigned in onCreateView, which runs before onViewCreated reads it.
     */
    private lateinit var binding: NewTrackBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container here; the root is returned for the fragment to place.
        binding = NewTrackBinding.inflate(inflater, container, false)
        attachBinding(binding)
        return binding.root
    }

    override fun attachBinding(binding: ViewBinding) {
        delegate.attachBinding(binding)
    }

    override fun addAction(id: Int, block: () -> Unit) {
        delegate.addAction(id, block)
    }

    override fun attachActivity(activity: Activity) {
        delegate.attachActivity(activity)
    }

    override fun hasAction(id: Int): Boolean =
            delegate.hasAction(id)

    override fun bindActions(view: View) =
            delegate.bindActions(view)

}
