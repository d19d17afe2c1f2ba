/*
 * Shows the properties of one stored node as a list of title and value rows and keeps that list
 * current. Once the view exists, onViewCreated attaches a PropertyAdapter to the list view and
 * calls refreshAllProperties. That method looks up the node named in the fragment arguments and
 * fills the adapter with one row per property. Formatted rows write into a formatter, while plain
 * rows return a string. An observer registered at construction runs the refresh again whenever an
 * update affects the node's uri, and the node field links that observer to the last lookup.
 */
package com.dranoria.waypoints

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import com.dranoria.DataStores
import com.dranoria.FragmentArguments
import com.dranoria.DranoRia
import com.dranoria.R.string as Strings
import com.fenbeno.model.DomainModel
import com.fenbeno.model.StreamObserver
import com.lanlenex.datastore.withData
import databinding.NodePropertiesBinding
import databinding.PropertyRowBinding

class NodePropertiesFragment: Fragment() {

    private lateinit var binding: NodePropertiesBinding
    private lateinit var adapter: ArrayAdapter<PropertyRow>

    /**
     * Stays null until the first refresh, and again whenever the lookup finds nothing. Because the
     * observer only acts while this is non-null, updates that arrive before onViewCreated (when
     * the adapter is not yet set) are ignored, and a failed lookup stops further automatic
     * refreshes.
     */
    private var node: DomainModel.Node? = null

    init {
        // Refresh when the displayed node gets updated
        StreamObserver.observe(this) { update ->
            node?.let {
                if (update.affects(it.uri)) {
                    refreshAllProperties()
                }
            }
        }
    }

    private fun refreshAllProperties() {
        // Clearing before the lookup means a missing node leaves an empty list rather than stale
        // rows.
        adapter.clear()

        withData(this) {
            val uri = FragmentArguments.get(this@NodePropertiesFragment)
            val node =  DataStores.find(uri, DomainModel.Node::class.java)
            // Stored so the observer compares later updates against this node's uri.
            this@NodePropertiesFragment.node = node
            if (node != null) {
                // One formatter instance is shared by every formatted row below.
                val fmt = DranoRia.formatters().dateTextWriter

                adapter.add(formattableNodeFactory(Strings.position_title) { f ->
                    fmt.writePosition(f, node.location, 1)
                })
                // Optional fields are guarded by their has check and fall back to describeEmpty.
                // Position, altitude, accuracy, distance, gain and speed are written without such
                // a check.
                adapter.add(formattableNodeFactory(Strings.latitude_title) { f ->
                    if (node.hasLat()) {
                        fmt.writeLatitude(f, node.lat, 1)
                    } else {
                        describeEmpty(f)
                    }
                })
                adapter.add(formattableNodeFactory(Strings.longitude_title) { f ->
                    if (node.hasLng()) {
                        fmt.writeLongitude(f, node.lng, 1)
                    } else {
                        describeEmpty(f)
                    }
                })
                adapter.add(formattableNodeFactory(Strings.altitude_title) { f ->
                    fmt.writeMeters(f, node.alt, 1)
                })
                adapter.add(formattableNodeFactory(Strings.accuracy_title) { f ->
                    fmt.writeDistance(f, node.acc, 1)
                })
                adapter.add(formattableNodeFactory(Strings.azimuth_title) { f ->
                    if (node.hasAzimuth()) {
                        fmt.writeAngle(f, node.azimuth, 1)
                    } else {
                        describeEmpty(f)
                    }
                })
                adapter.add(formattableNodeFactory(Strings.pitch_title) { f ->
                    if (node.hasPitch()) {
                        fmt.writeAngle(f, node.pitch, 1)
                    } else {
                        describeEmpty(f)
                    }
                })
                adapter.add(formattableNodeFactory(Strings.roll_title) { f ->
                    if (node.hasRoll()) {
                        fmt.writeAngle(f, node.roll, 1)
                    } else {
                        describeEmpty(f)
                    }
                })
                adapter.add(formattableNodeFactory(Strings.bearing_title) { f ->
                    if (node.hasBearing()) {
                        fmt.writeAngle(f, node.bearing, 1)
                    } else {
                        describeEmpty(f)
                    }
                })
                adapter.add(formattableNodeFactory(Strings.distance_title) { f ->
                    fmt.writeDistance(f, node.distance, 1)
                })
                adapter.add(formattableNodeFactory(Strings.gain_title) { f ->
                    fmt.writeMeters(f, node.gain, 1)
                })
                adapter.add(formattableNodeFactory(Strings.speed_title) { f ->
                    fmt.writeSpeed(f, node.speed, 1)
                })
                adapter.add(formattableNodeFactory(Strings.bat_level_name) { f ->
                    if (node.hasBatteryLevel()) {
                        // The battery level is written as its number followed by a "%" unit, for
                        // example 80 becomes 80 with "%".
                        f.writeText(node.batteryLevel.toString(), "%", 1)
                    } else {
                        describeEmpty(f)
                    }
                })
                adapter.add(formattableNodeFactory(Strings.category_title) { f ->
                    if (node.hasCategory()) {
                        describeText(f, node.category.toString())
                    } else {
                        describeEmpty(f)
                    }
                })
                adapter.add(formattableNodeFactory(Strings.rank_title) { f ->
                    if (node.hasRank()) {
                        describeText(f, node.rank.toString())
                    } else {
                        describeEmpty(f)
                    }
                })
                adapter.add(formattableNodeFactory(Strings.time_title) { f ->
                    if (node.hasTime()) {
                        // The date, a single space and the time are written into the same
                        // formatter, so they appear as one value.
                        fmt.writeDate(f, node.time, 1)
                        f.writeText(" ", "", 1)
                        fmt.writeTime(f, node.time, 1)
                    } else {
                        describeEmpty(f)
                    }
                })

                // Plain rows supply their text directly. Name, description and tag are used as
                // they are, and only key is converted with toString.
                adapter.add(nodeFactory(Strings.name_title) { node.name })
                adapter.add(nodeFactory(Strings.description_title) { node.description })
                adapter.add(nodeFactory(Strings.key_title) { node.key.toString() })
                adapter.add(nodeFactory(Strings.tag_title) { node.tag })

                // Binary nodes get three extra rows. The expires row follows the same date, space,
                // time pattern as the time row.
                if (node is DomainModel.Binary) {
                    adapter.add(nodeFactory(Strings.content_type_title) { node.contentType })
                    adapter.add(nodeFactory(Strings.content_hash_title) { node.contentHash })
                    adapter.add(formattableNodeFactory(Strings.expires_title) { f ->
                        if (node.hasExpires()) {
                            fmt.writeDate(f, node.expires, 1)
                            f.writeText(" ", "", 1)
                            fmt.writeTime(f, node.expires, 1)
                        } else {
                            describeEmpty(f)
                        }
                    })
                }
                // This check is independent of the Binary block, so a node matching both types
                // gets both sets of rows. The size row is added only when a blob is present.
                if (node is DomainModel.Picture) {
                    node.blob?.let {
                        // Only decode the bounds to learn the picture size
                        val opts = BitmapFactory.Options()
                        // With inJustDecodeBounds set, BitmapFactory fills only outWidth and
                        // outHeight and returns no bitmap, which avoids loading the pixels.
                        opts.inJustDecodeBounds = true
                        it.getContentAsBitmap(opts)
                        // The lambda captures opts, so a 4000 by 3000 picture shows "4000x3000".
                        adapter.add(nodeFactory(Strings.size) { opts.outWidth.toString() + "x" + opts.outHeight })
                    }

                }
            }
        }
        // Tells the list view to redraw from the rebuilt row list.
        adapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment machinery adds the returned root to the
        // container itself.
        binding = NodePropertiesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is created here because it needs the context and activity, which exist only
        // once the fragment is attached. It must be set before refreshAllProperties runs, since
        // that method uses it immediately.
        adapter = PropertyAdapter(
            LayoutInflater.from(requireContext()),
            requireActivity()
        )
        binding.listView.adapter = adapter
        refreshAllProperties()
    }

    /**
     * The layout resource id is 0 because getView is overridden and inflates its own row layout
     * instead.
     */
    class PropertyAdapter(
        private val inflater: LayoutInflater,
        context: Context
    ): ArrayAdapter<PropertyRow>(context, 0) {


        override fun getView(position: Int, reuse: View?, parent: ViewGroup): View {
            // A recycled row view is rebound rather than inflated again, which avoids building a
            // new layout for each row while scrolling.
            val itemBinding = if (reuse != null) {
                PropertyRowBinding.bind(reuse)
            } else {
                PropertyRowBinding.inflate(inflater, parent, false)
            }
            // getItem is non-null here because the list view only asks for positions below the
            // adapter's count.
            val item = getItem(position)!!
            itemBinding.titleView.text = item.title
            itemBinding.valueView.text = item.value()

            return itemBinding.root
        }
    }
}
