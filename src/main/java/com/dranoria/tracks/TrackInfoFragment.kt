/*
 * Shows the summary of one stream node (start and end time, duration, average and top speed,
 * length and altitude range) with a record or stop button. Button actions are registered by view
 * id in the init block through a PermissionBinder, attached to the activity in onAttach and bound
 * to the view in onViewCreated. A new node from setValue refreshes the view if it exists;
 * otherwise onCreateView fills it on creation. Starting a recording first goes through the
 * location permission check, and only a granted result hands the stream to the recorder.
 */
package com.dranoria.tracks

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.binding.TrackInfoBinding
import com.dranoria.BrowseResourceActivityIntentFactory
import com.dranoria.DataKeys
import com.dranoria.DranoRia
import com.dranoria.R
import com.dranoria.ThemedImageButton
import com.dranoria.format.TextBuilder
import com.dranoria.format.TextViewOutput
import com.dranoria.format.appendAltitude
import com.dranoria.format.appendDistance
import com.dranoria.format.appendLatitude
import com.dranoria.format.appendSpeed
import com.dranoria.streams.StreamNode
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.dranoria.util.PermissionChecker
import com.dranoria.util.Permissions
import com.dranoria.util.ValueSink
import com.fenbeno.model.StreamSupport
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.withDataOrNotifyFragment
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.expr.TrackRecorder
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.StopReason
import java.text.DateFormat
import java.util.Date

class TrackInfoFragment : Fragment(), ValueSink<StreamNode>, ActionHost {

    private lateinit var binding: TrackInfoBinding

    private var stream: StreamNode? = null

    /**
     * Long-style time formatter in the default locale, used for the start and end fields.
     */
    private val timeFormat = DateFormat.getTimeInstance(DateFormat.LONG)

    private fun stopRecording() = trackerProvider().stop(StopReason.USER_INTERACTIVE)

    /**
     * Created along with the fragment; its callback passes the permission result to
     * onLocationPermission, which starts tracking only when granted.
     */
    private val locationPermission =
        PermissionChecker.forFragment(this@TrackInfoFragment) { onLocationPermission(it) }

    private fun startRecording() {
        locationPermission.checkAndRequest()
    }

    private fun resumeRecording() {
        withDataOrNotifyFragment {
            saveStream()
        }
    }

    private fun pauseRecording() = StreamSupport.stopPlayback()

    /**
     * Must stay above the init block, because Kotlin runs property initializers and init blocks in
     * textual order and init registers its actions here.
     */
    private val actions = PermissionBinder()
    /**
     * Invoked at each use to reach the recorder that stop, setStream and isTracking are called on.
     */
    private val trackerProvider: Expression<TrackRecorder> = DataKeys.track.toExpression()

    init {
        runWithPermission(R.id.stop) {
            stopRecording()
        }
        runWithPermission(R.id.record) {
            startRecording()
        }
        runWithPermission(R.id.play) {
            resumeRecording()
        }
        runWithPermission(R.id.pause) {
            pauseRecording()
        }
        runWithPermission(R.id.help) {
            openHelp()
        }
    }

    override fun runWithPermission(id: Int, block: () -> Unit) {
        actions.runWithPermission(id, block)
    }

    private fun openHelp() {
        val intentFactory = BrowseResourceActivityIntentFactory(R.raw.track_info_card)
        val context = requireContext()
        startActivity(intentFactory.newIntent(context))
    }

    private fun saveStream() {
        StreamSupport.playSliceFirst(stream!!)
    }

    private fun onLocationPermission(granted: Boolean) {
        if (granted) {
            trackerProvider().setStream(stream!!)
        }
    }

    private fun updateDisplay(rootView: View) {
        val node = stream!!
        // This local stream shadows the field, so this.stream below reaches the node again for its
        // category.
        val stream = node.stream
        try {
            val styleObj = stream.styleObj
            val info =
                stream.getInfo(styleObj.findCategory(this.stream!!.category, "type", "track"))
            // Without both a start and an end time there is nothing to show
            if (info.startTime == 0L || info.endTime == 0L) {
                binding.startView.setText(R.string.n_a)
                binding.endView.setText(R.string.n_a)
                binding.durationView.setText(R.string.n_a)
                binding.topSpeedView.setText(R.string.n_a)
                binding.avgSpeedView.setText(R.string.n_a)
            } else {
                val startTime = Date(info.startTime)
                val endTime = Date(info.endTime)
                val span = info.timeSpan
                binding.startView.text = timeFormat.format(startTime)
                binding.endView.text = timeFormat.format(endTime)
                binding.durationView.text = span.toString()
                // A zero duration would divide by zero, so the average speed falls back to n/a.
                val durationMs = span.milliSeconds
                if (durationMs == 0L) {
                    binding.avgSpeedView.setText(R.string.n_a)
                } else {
                    // Distance per millisecond times 1000 gives distance per second; with a
                    // fractional distance of 3000 over 1200000 ms that is 2.5.
                    val avgSpeed = info.distance / durationMs * 1000
                    DranoRia.getInstance().measureFormatter().writeSpeed(
                        TextViewOutput(
                            rootView,
                            R.id.avgSpeed
                        ), avgSpeed, 1
                    )
                }
            }

            // Exactly one of record and stop is shown: stop while this stream is being tracked,
            // record otherwise.
            val enabledButton: ThemedImageButton
            if (trackerProvider().isTracking(stream)) {
                binding.recordButton.visibility = View.GONE
                enabledButton = binding.stopButton
            } else {
                binding.stopButton.visibility = View.GONE
                enabledButton = binding.recordButton
            }

            // The visible button takes the alert colour when fine location permission is not
            // granted.
            enabledButton.visibility = View.VISIBLE
            enabledButton.setAlertColor(
                !Permissions.isGranted(
                    requireContext(),
                    "android.permission.ACCESS_FINE_LOCATION"
                )
            )

            // One builder is reused for both fields, so clear must run between them; altitudes
            // read as maximum…minimum.
            val v = TextBuilder()
            v.appendDistance(info.distance)
            binding.lengthView.text = v.toString()
            v.clear()
            v.appendAltitude(info.maxAlt)
            v.appendChar('…')
            v.appendAltitude(info.minAlt)
            binding.altitudesView.text = v.toString()
            TextViewOutput(rootView, R.id.top_speed).appendSpeed(info.maxSpeed)
        } catch (e: DataUnavailableException) {
            DranoRia.reportError(e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the actions registered in init to their buttons in the new view.
        bindActions(view)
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

    override fun bindActions(view: View) {
        actions.bindActions(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        with(TrackInfoBinding.inflate(inflater, container, false)) {
            binding = this

            // setValue may have arrived before the view existed, so the display is filled here.
            if (stream != null) {
                updateDisplay(root)
            }

            return root
        }
    }

    override fun setValue(value: StreamNode?) {
        stream = value
        // Without a view only the field is stored; onCreateView renders it later.
        view?.let {
            updateDisplay(it)
        }
    }

}
