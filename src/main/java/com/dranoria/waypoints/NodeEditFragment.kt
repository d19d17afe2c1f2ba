/*
 * Edits the name, description and map icon of the node held by the hosting EditNodeActivity.
 * populateViews fills the views when the view is created, and again whenever StreamObserver
 * reports an update covering the node's uri. onPause writes name and description edits back
 * through saveNodeFields. The adapter is made in onCreate and is then handed to the marker list in
 * onCreateView. Permission-gated actions go through PermissionBinder, and the icon action switches
 * between the text fields and the marker list.
 */
package com.dranoria.waypoints

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import app.binding.WaypointOverviewBinding
import com.dranoria.R
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.fenbeno.model.DomainModel
import com.fenbeno.model.MapIcon
import com.fenbeno.model.StreamObserver
import com.fenbeno.model.TagSupport
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.withDataOrNotifyFragment
import com.lanlenex.util.GpsLog
import com.lanlenex.util.ObjectUtils
import androidx.viewbinding.ViewBinding

class NodeEditFragment : Fragment(), ActionHost {

	private val helper = PermissionBinder()
	private lateinit var viewBinding: WaypointOverviewBinding
	private lateinit var adapter: WaypointImageAdapter

	init {
		// The observer is registered at construction, and the uri check keeps updates for
		// unrelated nodes from refilling the views.
		StreamObserver.observe(this) { update ->
			currentNode()?.let { currentNode ->
				if (update.coversRecursive(currentNode.uri)) {
					populateViews()
				}
			}
		}
		// When permitted, tapping the icon switches which panel is shown.
		runWithPermission(R.id.icon) {
			toggleEditPanel()
		}
	}

	/**
	 * The node comes from the activity, not from arguments, and is null while the fragment is
	 * detached.
	 */
	private fun currentNode(): DomainModel.Node? {
		val activity = activity as EditNodeActivity?
		return activity?.node
	}

	private fun toggleEditPanel() {
		// Texts and marker swap visibility; a texts state other than VISIBLE, such as GONE or
		// INVISIBLE, counts as hidden, so texts is shown.
		if (viewBinding.texts.visibility == View.VISIBLE) {
			viewBinding.texts.visibility = View.GONE
			viewBinding.marker.visibility = View.VISIBLE
		} else {
			viewBinding.texts.visibility = View.VISIBLE
			viewBinding.marker.visibility = View.GONE
		}
	}

	private fun saveNodeFields() {
		currentNode()?.let { currentNode ->
			val name = viewBinding.name.text.toString()
			// An empty field removes the stored value instead of saving an empty string, and the
			// description follows the same rule.
			if (name.isEmpty()) {
				currentNode.removeName()
			} else {
				currentNode.name = name
			}
			// The stored description uses escapedText, while the tag update below reads the raw
			// text of both fields.
			val escapedText = viewBinding.description.escapedText
			if (escapedText.isEmpty()) {
				currentNode.removeDescription()
			} else {
				currentNode.description = escapedText
			}
			// Tags are updated only when the node reports itself dirty after these assignments.
			if (currentNode.isDirty) {
				TagSupport.updateTags(
					currentNode,
					viewBinding.description.text,
					viewBinding.name.text
				)
			}
		}
	}

	private fun populateViews() {
		val currentNode = currentNode()
		// With no node, every field is cleared and disabled, and the marker list selects position
		// 0.
		if (currentNode == null) {
			viewBinding.icon.setImageDrawable(null)
			viewBinding.name.setText(null)
			viewBinding.name.isEnabled = false
			viewBinding.description.setText(null)
			viewBinding.description.isEnabled = false
			viewBinding.marker.setSelection(0)
		} else {
			try {
				currentNode.loadIcon(activity, viewBinding.icon)
			} catch (e: DataUnavailableException) {
				GpsLog.errorWithTrace("Cannot load icon", e)
				viewBinding.marker.visibility = View.GONE
			}

			viewBinding.name.setText(currentNode.name)
			viewBinding.name.isEnabled = true

			viewBinding.description.escapedText = currentNode.description
			viewBinding.description.isEnabled = true

			withDataOrNotifyFragment {
				val mapIcon = currentNode.styleObj.icon
				// The scan selects the first adapter entry equal to the node's style icon; if none
				// matches, the selection stays as it was.
				for (i in 0 until adapter.count) {
					val icon = adapter.getItem(i) as MapIcon?
					if (ObjectUtils.equal(icon, mapIcon)) {
						viewBinding.marker.setSelection(i)
						break
					}
				}
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		populateViews()
	}

	override fun onAttach(activity: Activity) {
		super.onAttach(activity)
		helper.attach(activity)
	}

	/**
	 * The adapter must exist before onCreateView gives it to the marker list.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		withDataOrNotifyFragment {
			adapter = WaypointImageAdapter(activity)
		}
	}

	override fun bindBinding(binding: ViewBinding) {
		helper.bindBinding(binding)
	}

	override fun hasPermission(itemId: Int): Boolean {
		return helper.hasPermission(itemId)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		viewBinding = WaypointOverviewBinding.inflate(inflater, container, false)
		bindBinding(viewBinding)
		viewBinding.marker.adapter = adapter
		// A null entry clears the icon, and any other entry applies itself to the node; the views
		// are then refilled.
		viewBinding.marker.onItemClickListener =
			AdapterView.OnItemClickListener { _, _, position, _ ->
				val icon: MapIcon? = adapter.getItem(position) as MapIcon?
				withDataOrNotifyFragment {
					val node = currentNode()
					if (icon == null) {
						// This throws if no node is available.
						val editor = node!!.styleObj.edit()
						try {
							editor.clearIcon()
						} finally {
							// The commit sits in finally, so the editor is committed even when
							// clearIcon throws.
							editor.commit()
						}
					} else {
						icon.applyTo(node)
					}
					populateViews()
				}
				// The panel switches back even if the data block did not run.
				toggleEditPanel()
			}
		return viewBinding.root
	}

	override fun runWithPermission(id: Int, block: () -> Unit) {
		helper.runWithPermission(id, block)
	}

	override fun onPause() {
		// Saving on pause keeps the edits when the user leaves the screen.
		withDataOrNotifyFragment(this::saveNodeFields)
		super.onPause()
	}

	override fun onStart() {
		super.onStart()
		// Releases the activity's postponed enter transition once this fragment starts.
		requireActivity().startPostponedEnterTransition()
	}

	override fun bindActions(view: View) {
		helper.bindActions(view)
	}
}
