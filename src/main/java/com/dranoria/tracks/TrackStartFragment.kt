/*
 * Offers to start a track from the add-element screen and describes what starting will do. The
 * start button's action is registered by id in init through a PermissionBinder. Pressing it either
 * creates and saves a new track or reuses the existing node, then hands it to the recorder and
 * opens it. onViewCreated picks the info text: a tracking notice, a new-track notice, or a summary
 * of the existing track's time span and count.
 */
package com.dranoria.tracks

import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.NewTrackBinding
import com.dranoria.DataKeys
import com.dranoria.DatastoreManager
import com.dranoria.R
import com.dranoria.streams.AddElementFragment
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.fenbeno.model.DomainModel
import com.fenbeno.model.StreamSupport
import com.lanlenex.datastore.withDataOrNotifyFragment
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.expr.TrackRecorder
import com.lanlenex.ninja.toExpression
import androidx.viewbinding.ViewBinding
import java.util.Locale

class TrackStartFragment : AddElementFragment(), ActionHost {

    /**
     * Declared before the init block, which registers the start action on it during construction.
     */
    private val actions = PermissionBinder()

    private lateinit var binding: NewTrackBinding

    private val trackerProvider: Expression<TrackRecorder> = DataKeys.track.toExpression()

    private fun startTracking() {
        rememberStreamType("track")
        val node = getStreamMode()
        // With no existing node, a new track is created and saved before the recorder and opener
        // receive it.
        if (node == null) {
            val stream = StreamSupport.createTrack(DatastoreManager.requireDatastore())
            stream.save()
            trackerProvider().setStream(stream)
            openNode(stream)
        } else {
            trackerProvider().setStream(node)
            openNode(node.stream)
        }
    }

    /**
     * Extension on the stream so that styleObj and getInfo refer to it; the fragment's context
     * needs the qualified this.
     */
    private fun DomainModel.Stream.showTrackInfo() {
        val device = styleObj.getDeviceId(this@TrackStartFragment.context)
        if (device === "INVALID") {
            binding.info.setText(R.string.track_info_empty)
        } else {
            val info = getInfo(device)
            val span = info.timeSpan
            // The localized template is filled with the formatted span and count, then its HTML
            // markup is rendered into the text.
            binding.info.text = Html.fromHtml(
                String.format(
                    Locale.getDefault(),
                    getString(R.string.track_info_existing), span.format(), info.count
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stream = getStream()
        // The tracking check comes first, so a stream being recorded shows the tracking text even
        // when it exists.
        if (trackerProvider().isTracking(stream)) {
            binding.info.setText(R.string.track_info_tracking)
        } else {
            if (getStream() == null) {
                binding.info.setText(R.string.track_info_new)
            } else {
                withDataOrNotifyFragment {
                    // Reached only when getStream returned non-null, which the !! relies on.
                    stream!!.showTrackInfo()
                }
            }
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        actions.attach(activity)
    }

    override fun bindBinding(binding: ViewBinding) {
        actions.bindBinding(binding)
    }

    override fun hasPermission(id: Int): Boolean {
        return actions.hasPermission(id)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return NewTrackBinding.inflate(inflater, container, false).let {
            binding = it
            // Hands the binding to the PermissionBinder as soon as it is inflated.
            bindBinding(binding)
            it.root
        }
    }

    init {
        runWithPermission(R.id.start) {
            startTracking()
        }
    }

    override fun runWithPermission(id: Int, block: () -> Unit) {
        actions.runWithPermission(id, block)
    }

    override fun bindActions(view: View) {
        actions.bindActions(view)
    }

}
