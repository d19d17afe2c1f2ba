/*
 * Shows today's sunrise, sunset, moonrise and moonset times for a node loaded from the uri in the
 * fragment's arguments. onCreate loads the node inside withDataOrNotifyFragment. onViewCreated
 * then computes the four times once and writes them into text views. If no node was loaded, all
 * four readouts are cleared.
 */
package com.dranoria.waypoints

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.binding.WaypointCelestialBinding
import com.dranoria.DatastoreManager
import com.dranoria.FragmentArguments
import com.dranoria.format.TextViewOutput
import com.dranoria.format.appendDate
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.fenbeno.model.DomainModel
import com.lanlenex.datastore.withDataOrNotifyFragment
import com.lanlenex.util.AstroUtils
import com.lanlenex.util.DateUtil
import java.util.Date

class NodeInfoFragment : Fragment(), ActionHost {

	private val helper = PermissionBinder()
	/**
	 * This stays null until loadNode sets it, and it is still null if the data block did not run.
	 */
	private var node: DomainModel.Node? = null
	private lateinit var viewBinding: WaypointCelestialBinding

	private fun loadNode() {
		node = DatastoreManager.fromUri(FragmentArguments.getUri(this), DomainModel.Node::class.java)
	}

	private fun bindNodeReadouts() {
		val node = node
		if (node == null) {
			viewBinding.sunriseText.text = null
			viewBinding.sunsetText.text = null
			viewBinding.moonriseText.text = null
			viewBinding.moonsetText.text = null
		} else {
			val location = node.location
			// These Date objects serve as holders that computeRiseSetTimes fills with the rise and
			// set times.
			val sunrise = Date()
			val sunset = Date()
			// The solar times are counted from the start of the current day, using the
			// official-altitude constant.
			AstroUtils.SOLAR_MODEL.computeRiseSetTimes(location, DateUtil.startOfDay(Date()), sunrise, sunset, AstroUtils.SolarPosition.SIN_OFFICIAL_ALTITUDE)
			TextViewOutput(viewBinding.sunriseText).appendDate(sunrise.time)
			TextViewOutput(viewBinding.sunsetText).appendDate(sunset.time)

			val moonrise = Date()
			val moonset = Date()
			// The lunar times use the same start of day but take the moon constant instead.
			AstroUtils.LUNAR_MODEL.computeRiseSetTimes(location, DateUtil.startOfDay(Date()), moonrise, moonset, AstroUtils.LunarPosition.SIN_MOON_TERM)
			TextViewOutput(viewBinding.moonriseText).appendDate(moonrise.time)
			TextViewOutput(viewBinding.moonsetText).appendDate(moonset.time)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		bindNodeReadouts()
	}

	override fun onAttach(activity: Activity) {
		super.onAttach(activity)
		helper.attach(activity)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// loadNode runs before super.onCreate, so the node is set before the view is created.
		withDataOrNotifyFragment { loadNode() }
		super.onCreate(savedInstanceState)
	}

	override fun bindBinding(binding: ViewBinding) {
		helper.bindBinding(binding)
	}

	override fun hasPermission(itemId: Int): Boolean {
		return helper.hasPermission(itemId)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		viewBinding = WaypointCelestialBinding.inflate(inflater, container, false)
		return viewBinding.root
	}

	override fun runWithPermission(id: Int, block: () -> Unit) {
		helper.runWithPermission(id, block)
	}

	override fun bindActions(view: View) {
		helper.bindActions(view)
	}
}
