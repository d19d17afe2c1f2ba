/*
 * Renders a stream supplied through ValueSink.setValue as a map preview and opens a full map on
 * click. setValue builds a StreamPrimitive, initialises the scene, applies the stream, loads the
 * primitive, fits the bounds and then shows the map view. A click starts the default map activity
 * with shared-element transitions for the toolbar and the map.
 */
package com.fenbeno.map.viewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import com.dranoria.R
import com.dranoria.streams.StreamNode
import com.dranoria.util.ActivityLauncher
import com.dranoria.util.ValueSink
import com.fenbeno.map.viewer.ViewMapActivityIntentFactory.MapType.DEFAULT
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.gl.model.StreamPrimitive
import com.lanlenex.util.GpsLog

/**
 * A [BaseMapFragment] that wraps a scene of a stream. It also supports
 * the [ValueSink] interface.
 *
 */
class StreamMapFragment : BaseMapFragment(), ValueSink<StreamNode?>, View.OnClickListener {

    private var stream: StreamNode? = null

    /**
     * A null value is ignored, keeping any previously set stream and scene.
     */
    override fun setValue(value: StreamNode?) {
        if (value != null) {
            stream = value
            val primitive = StreamPrimitive(scene, value.stream, value.category)
            initScene()
            // A failure to apply the stream is only logged; the primitive is still loaded and the
            // map shown.
            try {
                applyStream(value.stream)
            } catch (ex: DataUnavailableException) {
                GpsLog.errorWithTrace("Failed to set map from stream", ex)
            }
            scene.load(value.uri, primitive)
            applyBounds(primitive)
            scene.invalidate()
            // The map is made visible only once its content is loaded.
            binding.map.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        v!!.setOnClickListener(this)
        return v
    }

    override fun onClick(v: View) {
        // If setValue has not yet received a non-null value, stream is still null and is passed as
        // is.
        val intent = ViewMapActivityIntentFactory(requireActivity(), DEFAULT)
            .setTarget(stream)
            .newIntent(requireContext())
        // Each pair links a view to a transition name from resources, so the started activity can
        // animate the toolbar and map across.
        with(ActivityLauncher) { requireActivity().startWithSharedElements(
            intent!!,
            Pair(requireActivity().findViewById<View>(R.id.toolbar), getString(R.string.toolbar_transition_name)),
            Pair(binding.map, getString(R.string.map_transition_name))
        ) }
    }

}
