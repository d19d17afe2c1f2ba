/*
 * Shows a single node from the datastore as a map preview and opens a full map on click. onCreate
 * looks the node up by the fragment's argument URI before calling super; on
 * DataUnavailableException the error is logged and the node stays null. onCreateView then
 * initialises the scene and, if a node was found, fills the map inside withDataOrNotifyFragment.
 * Clicking the view launches the default map activity targeting that node.
 */
package com.fenbeno.map.viewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranoria.DatastoreManager
import com.dranoria.FragmentArguments
import com.fenbeno.map.viewer.ViewMapActivityIntentFactory.MapType.DEFAULT
import com.fenbeno.model.DomainModel
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.withDataOrNotifyFragment
import com.lanlenex.gl.model.Bounded
import com.lanlenex.gl.model.WaypointPrimitive
import com.lanlenex.util.GpsLog

/**
 * A [BaseMapFragment] that wraps a scene of a [WaypointPrimitive].
 *
 */
class NodeMapFragment : BaseMapFragment(), View.OnClickListener {

    private var node: DomainModel.Node? = null

    /**
     * Loads the waypoint into the scene under the node's URI, applies the node's stream, redraws,
     * then fits the view to the primitive's bounds.
     */
    private fun populateMap(node: DomainModel.Node, fragment: NodeMapFragment) {
        val primitive = WaypointPrimitive.fromNode(node)
        fragment.scene.load(node.uri, primitive)
        val stream = DatastoreManager.get(node.stream, DomainModel.Stream::class.java)
        fragment.applyStream(stream)
        fragment.scene.invalidate()
        fragment.applyBounds(primitive as Bounded)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // If this lookup fails, node stays null, so onCreateView skips filling the map and
            // onClick does nothing.
            node = DatastoreManager.fromUri(FragmentArguments.getUri(this), DomainModel.Node::class.java)
        } catch (ex: DataUnavailableException) {
            GpsLog.errorWithTrace("Cannot load locatable for map", ex)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        v?.setOnClickListener(this)
        // The scene must be initialised before populateMap loads content into it.
        initScene()
        val locatable = node
        if (locatable != null) {
            withDataOrNotifyFragment { populateMap(locatable, this) }
        }
        return v
    }

    override fun onClick(v: View) {
        // Copying the mutable property into a local allows the null check to smart-cast it.
        val node = this.node
        if (node != null) {
            val intent = ViewMapActivityIntentFactory(requireActivity(), DEFAULT)
                .setTarget(node)
                .newIntent(requireActivity())
            requireActivity().startActivity(intent)

        }
    }

}
