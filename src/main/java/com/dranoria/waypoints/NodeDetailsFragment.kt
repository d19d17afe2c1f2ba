/*
 * Shows the properties of one Node, read from the URI in the fragment arguments, as a list of
 * title and value rows. onCreateView inflates the binding, onViewCreated creates
 * NodeDetailsAdapter and attaches it to the list, and then rebuildAdapter fills it.
 * populateAdapter adds one row per property: rows from create format into an Output, and rows from
 * nodeFactory return a plain string. A stream observer registered at construction rebuilds the
 * rows when a change scope covers the shown node's URI.
 */
package com.dranoria.waypoints

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.binding.LocatablePropertiesElementBinding
import app.binding.WaypointPropertiesBinding
import com.dranoria.GpsResources.Strings
import com.dranoria.format.Output
import com.dranoria.format.appendTime
import com.dranoria.format.appendLatitude
import com.dranoria.format.appendLocation
import com.dranoria.format.appendAltitude
import com.dranoria.format.appendDistance
import com.dranoria.format.appendSpeed
import com.dranoria.format.appendDate
import com.dranoria.DatastoreManager
import com.dranoria.DranoRia
import com.dranoria.FragmentArguments
import com.fenbeno.model.DomainModel.Binary
import com.fenbeno.model.DomainModel.Node
import com.fenbeno.model.DomainModel.Picture
import com.fenbeno.model.StreamObserver
import com.lanlenex.datastore.withDataOrNotifyFragment

class NodeDetailsFragment : Fragment() {

    private lateinit var binding: WaypointPropertiesBinding

    /**
     * Set only by populateAdapter, which runs after adapter is assigned, so the observer never
     * reaches rebuildAdapter before adapter exists.
     */
    private var node: Node? = null

    private lateinit var adapter: ArrayAdapter<TitledEntry>

    /**
     * Registered in init, before any view exists. While node is still null, every notification is
     * skipped, and afterwards only scopes that pass coversRecursive for the node's URI trigger a
     * rebuild.
     */
    init {
        StreamObserver.observe(this) { scope ->
            node?.also { observedNode ->
                if (scope.coversRecursive(observedNode.uri)) {
                    rebuildAdapter()
                }
            }
        }
    }

    /**
     * Location, distance, gain, speed, altitude and accuracy are written with no presence check.
     * The other formatters write a dash through dataSource when their field is absent.
     */
    private fun Output.formatLocation(node: Node, dataSource: FormatElement) {
            appendLocation(node.location)
    }

    private fun Output.formatDistance(node: Node, dataSource: FormatElement) {
            appendDistance(node.distance)
    }

    private fun Output.formatGain(node: Node, dataSource: FormatElement) {
            appendAltitude(node.gain)
    }

    private fun Output.formatSpeed(node: Node, dataSource: FormatElement) {
            appendSpeed(node.speed)
    }

    private fun Output.formatBatteryLevel(node: Node, dataSource: FormatElement) {
        if (node.hasBatteryLevel()) {
            // A level of 57 passes "57" with the unit "%" to writeWithUnit.
            writeWithUnit(node.batteryLevel.toString(), "%", 1)
        } else {
            dataSource.appendDashSeparator(this)
        }
    }

    private fun Output.formatCategory(node: Node, dataSource: FormatElement) {
        if (node.hasCategory()) {
            dataSource.appendWithSeparator(this, node.category.toString())
        } else {
            dataSource.appendDashSeparator(this)
        }
    }

    private fun Output.formatRank(node: Node, dataSource: FormatElement) {
        if (node.hasRank()) {
            dataSource.appendWithSeparator(this, node.rank.toString())
        } else {
            dataSource.appendDashSeparator(this)
        }
    }

    /**
     * Writes the date, then one space, then the time, all from the same node.time value.
     */
    private fun Output.formatTime(node: Node, dataSource: FormatElement) {
        if (node.hasTime()) {
            appendDate(node.time)
            // Puts a space between the date and the time.
            writeWithUnit(" ", "", 1)
            appendTime(node.time, 1)
        } else {
            dataSource.appendDashSeparator(this)
        }
    }

     /**
      * Name, description and tag use orEmpty, so a missing value shows as an empty row rather than
      * a dash.
      */
     private fun nodeName(node: Node, ignored: AbstractTitledEntry): String = node.name.orEmpty()

    private fun nodeDescription(node: Node, ignored: AbstractTitledEntry): String = node.description.orEmpty()

    private fun nodeKey(node: Node, ignored: AbstractTitledEntry): String = node.key.toString()

    private fun Output.formatLatitude(node: Node, dataSource: FormatElement) {
        if (node.hasLat()) {
            appendLatitude(node.lat.toDouble())
        } else {
            dataSource.appendDashSeparator(this)
        }
    }

    private fun nodeTag(node: Node, ignored: AbstractTitledEntry): String = node.tag.orEmpty()

    /**
     * The cast holds because this row, content hash and expires are only added under the `node is
     * Binary` branch of populateAdapter.
     */
    private fun binaryContentType(node: Node, ignored: AbstractTitledEntry): String = (node as Binary).contentType

    private fun binaryContentHash(node: Node, ignored: AbstractTitledEntry): String = (node as Binary).contentHash

    /**
     * Formats the expiry the same way formatTime does: date, space, time, or a dash when absent.
     */
    private fun Output.formatExpires(node: Node, dataSource: FormatElement) {
        node as Binary
        if (node.hasExpires()) {
            appendDate(node.expires)
            writeWithUnit(" ", "", 1)
            appendTime(node.expires, 1)
        } else {
            dataSource.appendDashSeparator(this)
        }
    }

    /**
     * Reads the bounds filled in by the bounds-only decode in populateAdapter, so a 640 by 480
     * image gives "640x480".
     */
    private fun imageSize(opt: BitmapFactory.Options, ignored: AbstractTitledEntry): String = "${opt.outWidth}x${opt.outHeight}"

    private fun Output.formatLongitude(node: Node, dataSource: FormatElement) {
        if (node.hasLng()) {
            // Longitude goes through measureFormatter directly, while latitude uses the
            // appendLatitude helper. Both convert the value to Double first.
            DranoRia.getInstance().measureFormatter().formatLongitude(this, node.lng.toDouble(), 1)
        } else {
            dataSource.appendDashSeparator(this)
        }
    }

    private fun Output.formatAltitude(node: Node, dataSource: FormatElement) {
            appendAltitude(node.alt)
    }

    private fun Output.formatAccuracy(node: Node, dataSource: FormatElement) {
            appendDistance(node.acc)
    }

    private fun Output.formatAzimuth(node: Node, dataSource: FormatElement) {
        if (node.hasAzimuth()) {
            // Azimuth, pitch, roll and bearing all use writeBearing with the same final argument.
            DranoRia.getInstance().measureFormatter().writeBearing(this, node.azimuth, 1)
        } else {
            dataSource.appendDashSeparator(this)
        }
    }

    private fun Output.formatPitch(node: Node, dataSource: FormatElement) {
        if (node.hasPitch()) {
            DranoRia.getInstance().measureFormatter().writeBearing(this, node.pitch, 1)
        } else {
            dataSource.appendDashSeparator(this)
        }
    }

    private fun Output.formatRoll(node: Node, dataSource: FormatElement) {
        if (node.hasRoll()) {
            DranoRia.getInstance().measureFormatter().writeBearing(this, node.roll, 1)
        } else {
            dataSource.appendDashSeparator(this)
        }
    }

    private fun Output.formatBearing(node: Node, dataSource: FormatElement) {
        if (node.hasBearing()) {
            DranoRia.getInstance().measureFormatter().writeBearing(this, node.bearing, 1)
        } else {
            dataSource.appendDashSeparator(this)
        }
    }

    private fun rebuildAdapter() {
        // Clears first so a rebuild never duplicates rows. populateAdapter runs only through
        // withDataOrNotifyFragment, so if that call skips the block, the list stays empty until
        // the next rebuild.
        adapter.clear()
        withDataOrNotifyFragment {
            populateAdapter()
        }
        // A single notify after all adds lets the list redraw once.
        adapter.notifyDataSetChanged()
    }

    private fun populateAdapter() {
        // This refreshes the data in the adapter to properly reflect changes
        val node = DatastoreManager.fromUri(FragmentArguments.getUri(this), Node::class.java)
        this@NodeDetailsFragment.node = node
        if (node != null) {
            with(adapter) {
                // The order of the add calls sets the display order. These sixteen formatted rows
                // are added for every node.
                add(create(Strings.position_title) { f -> f.formatLocation(node, this) })
                add(create(Strings.latitude_title) { f -> f.formatLatitude(node, this) })
                add(create(Strings.longitude_title) { f -> f.formatLongitude(node, this) })
                add(create(Strings.altitude_title) { f -> f.formatAltitude(node, this) })
                add(create(Strings.accuracy_title) { f -> f.formatAccuracy(node, this) })
                add(create(Strings.azimuth_title) { f -> f.formatAzimuth(node, this) })
                add(create(Strings.pitch_title) { f -> f.formatPitch(node, this) })
                add(create(Strings.roll_title) { f -> f.formatRoll(node, this) })
                add(create(Strings.bearing_title) { f -> f.formatBearing(node, this) })
                add(create(Strings.distance_title) { f -> f.formatDistance(node, this) })
                add(create(Strings.gain_title) { f -> f.formatGain(node, this) })
                add(create(Strings.speed_title) { f -> f.formatSpeed(node, this) })
                add(create(Strings.bat_level_name) { f -> f.formatBatteryLevel(node, this) })
                add(create(Strings.category_title) { f -> f.formatCategory(node, this) })
                add(create(Strings.rank_title) { f -> f.formatRank(node, this) })
                add(create(Strings.time_title) { f -> f.formatTime(node, this) })

                // These rows compute their text when it is read, because nodeFactory's description
                // getter reruns the lambda.
                add(nodeFactory(Strings.name_title) { nodeName(node, this) })
                add(nodeFactory(Strings.description_title) { nodeDescription(node, this) })
                add(nodeFactory(Strings.key_title) { nodeKey(node, this) })
                add(nodeFactory(Strings.tag_title) { nodeTag(node, this) })
                // The Binary and Picture checks are independent, so a node matching both gets both
                // groups of rows.
                if (node is Binary) {
                    add(nodeFactory(Strings.content_type_title) { binaryContentType(node, this) })
                    add(nodeFactory(Strings.content_hash_title) { binaryContentHash(node, this) })
                    add(create(Strings.expires_title) { f -> f.formatExpires(node, this) })
                }
                if (node is Picture) {
                    // A picture with no blob gets no size row.
                    node.blob?.also { blob ->
                        // Only the image bounds are decoded
                        val opt = BitmapFactory.Options().apply {
                            inJustDecodeBounds = true
                        }
                        // The result is discarded. The call is made only so that opt receives
                        // outWidth and outHeight.
                        blob.getContentAsBitmap(opt)
                        add(nodeFactory(Strings.size) { imageSize(opt, this) })
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must be assigned before rebuildAdapter runs, because rebuildAdapter clears the
        // lateinit adapter and would fail if it were unset.
        adapter = NodeDetailsAdapter(LayoutInflater.from(context), requireActivity())
        with(binding) {
            with(list) {
                // The label is needed because inside with(list) a plain `adapter` names the list's
                // own property.
                adapter = this@NodeDetailsFragment.adapter
            }
        }
        rebuildAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Assigned here so onViewCreated can read it. attachToParent is false because the fragment
        // returns the root view for the framework to attach.
        binding = WaypointPropertiesBinding.inflate(inflater, container, false)
        return binding.root
    }

    class NodeDetailsAdapter(
        private val inflater: LayoutInflater,
        context: FragmentActivity
    ) : ArrayAdapter<TitledEntry>(context, 0) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses a recycled row by binding to it, and inflates a new one only when there is
            // nothing to reuse.
            val binding = convertView?.let { LocatablePropertiesElementBinding.bind(it) }
                    ?: LocatablePropertiesElementBinding.inflate(inflater, parent, false)
            val item = getItem(position)!!

            binding.name.text = item.title
            // For nodeFactory rows, this read runs the row's lambda at display time.
            binding.value.text = item.description
            return binding.root
        }
    }
}
