/*
 * Shows today's sunrise, sunset, moonrise and moonset times for a node's location. In onCreate the
 * node is looked up from the fragment's arguments. In onCreateView the layout is inflated. In
 * onViewCreated, updateInfo fills the four labels, or clears them when no node was found. The
 * action-related calls are forwarded to an ActionDelegate.
 */
package com.dranoria.waypoints

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.dranoria.DataStores
import com.dranoria.FragmentArguments
import com.dranoria.DranoRia
import com.dranoria.format.LabeledValueFormat
import com.dranoria.util.ActionDelegate
import com.dranoria.util.ActionHost
import com.fenbeno.model.DomainModel
import com.lanlenex.datastore.withData
import com.lanlenex.util.CelestialTimes
import com.lanlenex.util.DateUtils
import databinding.CelestialBinding
import java.util.Date

class WaypointCelestialFragment : Fragment(), ActionHost {
    /**
     * Every ActionHost method and onAttach forward to this delegate, so it sees the activity
     * before any action is bound or handled.
     */
    private val delegate = ActionDelegate()
    private var node: DomainModel.Node? = null
    /**
     * Assigned in onCreateView; updateInfo reads it only from onViewCreated, after inflation has
     * set it.
     */
    private lateinit var binding: CelestialBinding

    private fun updateInfo() {
        val element = node
        // With no node there is no location to compute from, so all four labels are blanked
        // instead of keeping stale text.
        if (element == null) {
            binding.sunRise.text = null
            binding.sunSet.text = null
            binding.moonRise.text = null
            binding.moonSet.text = null
        } else {
            val location = element.location
            // Both Date objects start at the current time and are handed to compute as outputs;
            // the labels show whatever values they hold afterwards.
            val riseTime = Date()
            val setTime = Date()
            CelestialTimes.sun.compute(location, DateUtils.convert(Date()), riseTime, setTime, CelestialTimes.SunHorizon)
            // One writer formats all four times with the same arguments, so sun and moon labels
            // share a style.
            val dateWriter = DranoRia.formats().dateWriter()
            dateWriter.write(LabeledValueFormat(binding.sunRise), riseTime.time, 1)
            dateWriter.write(LabeledValueFormat(binding.sunSet), setTime.time, 1)
            val t1 = Date()
            val t2 = Date()
            CelestialTimes.moon.compute(location, DateUtils.convert(Date()), t1, t2, CelestialTimes.MoonHorizon)
            dateWriter.write(LabeledValueFormat(binding.moonRise), t1.time, 1)
            dateWriter.write(LabeledValueFormat(binding.moonSet), t2.time, 1)
        }
    }

    override fun bind(binding: ViewBinding) =
        delegate.bind(binding)

    override fun runWithPermission(id: Int, block: () -> Unit) =
        delegate.runWithPermission(id, block)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateInfo()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        delegate.onAttach(activity)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The node is resolved inside withData and before super.onCreate, so it is already set
        // when the view is later created.
        withData {
            node = DataStores.find(FragmentArguments.of(this), DomainModel.Node::class.java)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CelestialBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun bindActions(view: View) =
        delegate.bindActions(view)

    override fun handleAction(id: Int) =
        delegate.handleAction(id)
}
