/*
 * Builds a screen for creating a new waypoint node and storing it in the current stream. A node
 * and its marker adapter are created in onCreate. Live GPS fixes and satellite counts arrive
 * through two change watchers, which are active only between onResume and onPause. GPS fixes
 * refine the shared `location` field unless the user picked a position, which they can do from a
 * dialog. Button handlers are registered with a PermissionBinder and run through it. Saving copies
 * location, name and description onto the node, persists it, records the stream type and closes
 * the activity.
 */
package com.dranoria.streams

import android.app.Activity
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import androidx.viewbinding.ViewBinding
import app.binding.NewWaypointBinding
import com.dranoria.DataKeys
import com.dranoria.GpsResources
import com.dranoria.format.TextBuilder
import com.dranoria.format.TextViewOutput
import com.dranoria.format.appendAltitude
import com.dranoria.format.appendDistance
import com.dranoria.format.appendLocation
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.dranoria.waypoints.EditLocationDialog
import com.dranoria.waypoints.WaypointImageAdapter
import com.fenbeno.model.DomainModel
import com.fenbeno.model.MapIcon
import com.fenbeno.model.NodeSupport
import com.fenbeno.model.StockIconDef
import com.fenbeno.model.TagSupport
import com.lanlenex.datastore.withDataOrNotifyFragment
import com.lanlenex.ninja.ChangeWatcher
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.GpsInfo
import com.lanlenex.ninja.SatelliteSummary
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.CharSequences
import com.lanlenex.util.LocationUtils
import com.lanlenex.util.ObjectUtils

class AddWaypointFragment : AddElementFragment(), ActionHost {

    private var node: DomainModel.Node? = null

    private lateinit var binding: NewWaypointBinding

    private lateinit var adapter: WaypointImageAdapter

    private val gpsInfoSource = DataKeys.gps.toExpression()

    private val gpsStatusSource = DataKeys.gpsStatus.toExpression()

    /**
     * Refreshes the satellite status lines from the current `SatelliteSummary` each time the
     * watched value changes.
     */
    private val gpsStatusListener = ChangeWatcher(gpsStatusSource) { ex ->
        onGpsStatusChanged(ex)
    }.makeAlwaysTrue()

    /**
     * Feeds each new GPS fix into onGpsInfoChanged, which decides whether it replaces the current
     * location.
     */
    private val gpsInfoListener = ChangeWatcher(gpsInfoSource) { ex ->
        onGpsInfoChanged(ex)
    }.makeAlwaysTrue()

    private val actions = PermissionBinder()

    /**
     * The single location shown and saved. The dialog, the GPS listener and the reset action all
     * update it, and onLocationPicked mutates it in place with set().
     */
    private var location: Location = LocationUtils.createEmptyLocation()

    /**
     * This block uses `actions`, and Kotlin runs initializers in the order they are written, so it
     * must stay below that field's declaration.
     */
    init {
        runWithPermission(GpsResources.Id.position) { onPickPosition() }
        runWithPermission(GpsResources.Id.elevation) { onPickElevation() }
        runWithPermission(GpsResources.Id.my_location) { onUseCurrentLocation() }
        runWithPermission(GpsResources.Id.create) { onSaveClicked() }
    }

    private fun updateCoordinateViews() {
        TextViewOutput(binding.position).appendLocation(location, 5)
        TextViewOutput(binding.elevation).appendAltitude(location.altitude.toFloat())
    }

    private fun onPickPosition() {
        pickLocation()
    }

    private fun onPickElevation() {
        pickLocation()
    }

    private fun onUseCurrentLocation() {
        location = LocationUtils.createEmptyLocation()
    }

    /**
     * Does nothing unless getStreamMode() returns a stream. The `node` field must already have
     * been created by initNode in onCreate. An empty name or description removes that field from
     * the node rather than storing an empty string.
     */
    private fun onSaveClicked() {
        val streamNode = getStreamMode()
        if (streamNode != null) {
            node!!.setTo(location)
            val name = binding.name.text.toString()
            if (name.isEmpty()) {
                node!!.removeName()
            } else {
                node!!.setName(name)
            }
            val description : String = binding.description.escapedText
            if (description.isEmpty()) {
                node!!.removeDescription()
            } else {
                node!!.setDescription(description)
            }
            // The node's fields are set before persisting, so the stored record and its tags
            // reflect the form. The activity is finished only after the persist call has been
            // issued.
            withDataOrNotifyFragment { persistWaypoint(streamNode) }
            rememberStreamType("waypoint")
            requireActivity().finish()
        }
    }

    private fun pickLocation() {
        EditLocationDialog.show(requireActivity(), parentFragmentManager, location, GpsResources.Strings.edit_location_title) {
            onLocationPicked(it)
        }
    }

    private fun onLocationPicked(newLocation: Location) {
        location.set(newLocation)
        updateCoordinateViews()
    }

    /**
     * Reads the checked marker from the grid (null if none is checked). It inserts the node into
     * its datastore, derives tags from the description and name text, and then adds the node to
     * the stream. A chosen icon is applied afterwards, which is why the node is saved a second
     * time.
     */
    private fun persistWaypoint(streamNode: StreamNode) {
        val mapIcon = binding.marker.getItemAtPosition(binding.marker.checkedItemPosition) as MapIcon?
        node!!.datastore.insert(node)
        TagSupport.updateTags(node, binding.description.text, binding.name.text)
        streamNode.insert(node)
        if (mapIcon != null) {
            mapIcon.applyTo(node)
            node!!.save()
        }
    }

    private fun initNode() {
        node = NodeSupport.newNode()
        adapter = WaypointImageAdapter(context)
    }

    protected fun onGpsInfoChanged(ex: Expression<GpsInfo>) {
        // Locations taken from stored data are not replaced by live fixes
        if ("data" == location.provider) {
            return
        }

        // A fix replaces the location when none is held yet, or when its accuracy radius is no
        // larger. For example, with 12 m held, an 8 m fix is taken and a 20 m fix is ignored.
        var valuesChanged = false
        val newLocation = ex().location
        if (LocationUtils.isNoneProvider(location) || newLocation.accuracy <= location.accuracy) {
            location.set(newLocation)
            valuesChanged = true
        }
        // This tests the provider of the location after any replacement above. A network-based
        // location therefore borrows altitude from a fix that has one.
        if (LocationUtils.isNetworkProvider(location) && newLocation.hasAltitude()) {
            location.altitude = newLocation.altitude
            valuesChanged = true
        }
        if (valuesChanged) {
            updateCoordinateViews()
        }
    }

    fun onGpsStatusChanged(ex: Expression<SatelliteSummary>) {
        val summary = ex()
        val visibleSatellites = summary.getVisibleCount()
        val usedSatellites = summary.getUsedCount()
        binding.gpsStatusLine1.text =
            CharSequences.format(context, GpsResources.Strings.gps_status_line_1, visibleSatellites, usedSatellites)
        // The second status line is updated only once a location with a real provider exists.
        // Otherwise it keeps its previous text.
        if (!LocationUtils.isNoneProvider(location)) {
            val textBuilder = TextBuilder()
            textBuilder.appendDistance(location.accuracy)
            binding.gpsStatusLine2.text =
                CharSequences.format(context, GpsResources.Strings.gps_status_line_2, location.provider, textBuilder.toString())
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        bindActions(view)
        binding.marker.adapter = adapter
        binding.marker.choiceMode = GridView.CHOICE_MODE_SINGLE
        binding.marker.setOnItemClickListener { _, _, position, _ ->
            binding.marker.setItemChecked(position, true)
        }
        // Preselects the green pin by scanning the adapter for an equal icon. If none matches, no
        // marker is checked and saving stores no icon.
        val ambulance = StockIconDef.PIN_GREEN.loadIcon(context)
        val count = adapter.count
        for (i in 0 until count) {
            val item = adapter.getItem(i) as MapIcon?
            if (ObjectUtils.equal(item, ambulance)) {
                binding.marker.setItemChecked(i, true)
                break
            }
        }
        updateCoordinateViews()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        actions.attach(activity)
    }

    override fun onCreate(bundle: Bundle?) {
        // initNode runs inside the data guard before super.onCreate. onViewCreated relies on the
        // adapter it creates.
        withDataOrNotifyFragment { initNode() }
        super.onCreate(bundle)
    }

    override fun bindBinding(binding: ViewBinding) {
        actions.bindBinding(binding)
    }

    override fun hasPermission(requestCode: Int): Boolean = actions.hasPermission(requestCode)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NewWaypointBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun runWithPermission(requestCode: Int, block: () -> Unit) {
        actions.runWithPermission(requestCode, block)
    }

    /**
     * Stops GPS callbacks while the fragment is not visible. They are resumed symmetrically in
     * onResume, after super.onResume.
     */
    override fun onPause() {
        gpsInfoListener.deactivate()
        gpsStatusListener.deactivate()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        gpsInfoListener.activate()
        gpsStatusListener.activate()
    }

    override fun bindActions(view: View) {
        actions.bindActions(view)
    }
}
