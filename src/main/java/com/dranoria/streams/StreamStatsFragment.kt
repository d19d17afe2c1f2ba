/*
 * Shows the perimeter and area of the points in one stream category. setValue stores the
 * StreamNode and recomputes at once, and the refresh action registered at construction recomputes
 * as well. Computing reads lat/lng rows from the stream's element cursor into a geographiclib
 * PolygonArea on the WGS84 ellipsoid. The perimeter and area results are then written through the
 * app's measure formatter into views looked up by id.
 */
package com.dranoria.streams

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.MetaInfoFragmentBinding
import com.dranoria.DranoRia
import com.dranoria.GpsResources
import com.dranoria.format.TextViewOutput
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.dranoria.util.ValueSink
import com.fenbeno.model.DomainModel
import com.lanlenex.datastore.withDataOrNotifyFragment
import net.sf.geographiclib.Geodesic
import net.sf.geographiclib.PolygonArea
import androidx.viewbinding.ViewBinding

class StreamStatsFragment : Fragment(), ValueSink<StreamNode>, ActionHost {
    private var card: StreamNode? = null
    private lateinit var binding: MetaInfoFragmentBinding
    private val delegate = PermissionBinder()

    init {
        runWithPermission(GpsResources.Id.refresh) { refreshStats() }
    }

    private fun refreshStats() {
        updateStats()
    }

    private fun updateStats() {
        // Requires a node set through setValue. A refresh before that throws.
        val stream = card!!.stream
        withDataOrNotifyFragment { computeStats(stream) }
    }

    private fun computeStats(stream: DomainModel.Stream) {
        val cursor = stream.elements(card!!.category)
        val xi = cursor.getColumnIndex("lat")
        val yi = cursor.getColumnIndex("lng")
        // false selects a polygon rather than a polyline, so the shape is closed back to the first
        // point and the closing edge counts toward the perimeter.
        val area = PolygonArea(Geodesic.WGS84, false)

        try {
            if (cursor.moveToFirst()) {
                do {
                    // One vertex is added per row, in cursor order, with latitude first and
                    // longitude second.
                    area.AddPoint(cursor.getFloat(xi).toDouble(), cursor.getFloat(yi).toDouble())
                } while (cursor.moveToNext())
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close()
        }
        val result = area.Compute()

        DranoRia.getInstance().measureFormatter().writeDistance(
            TextViewOutput(view, GpsResources.Id.perimeter),
            result.perimeter.toFloat(),
            1
        )
        DranoRia.getInstance().measureFormatter().writeArea(
            TextViewOutput(view, GpsResources.Id.area),
            Math.abs(result.area).toFloat(),
            1
        )
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        delegate.attach(activity)
    }

    override fun setValue(value: StreamNode?) {
        card = value
        updateStats()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View? {
        binding = MetaInfoFragmentBinding.inflate(inflater, group, false)
        bindBinding(binding)
        return binding.root
    }

    override fun bindBinding(binding: ViewBinding) {
        delegate.bindBinding(binding)
    }

    override fun hasPermission(i: Int): Boolean {
        return delegate.hasPermission(i)
    }

    override fun runWithPermission(i: Int, block: () -> Unit) {
        delegate.runWithPermission(i, block)
    }

    override fun bindActions(view: View) {
        delegate.bindActions(view)
    }
}
