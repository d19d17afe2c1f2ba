/*
 * Lets the user edit a node's name, description and icon, where the node belongs to the hosting
 * EditNodeActivity. refreshUi copies the node's state into the views, and saveNode copies the
 * edited text back to the node on pause. Choosing a grid cell either applies that icon or commits
 * the style, then refreshes and switches back to the details panel. An observer registered at
 * construction refreshes the views when a stream update affects the node's uri. The details panel
 * and the icon grid are kept in opposite visibility, so only one of them shows at a time.
 */
package com.dranoria.waypoints

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.dranoria.R
import com.dranoria.TextUtils2
import com.dranoria.util.ActionDelegate
import com.dranoria.util.ActionHost
import com.fenbeno.model.DomainModel
import com.fenbeno.model.IconItem
import com.fenbeno.model.StreamElement
import com.fenbeno.model.StreamObserver
import com.fenbeno.model.TagSupport
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.withData
import com.lanlenex.util.DebugLog
import com.lanlenex.util.UriUtils
import databinding.OverviewBinding

class WaypointOverviewFragment : Fragment(), ActionHost {
    private val delegate = ActionDelegate()
    private lateinit var binding: OverviewBinding
    /**
     * Built in onCreate and attached to the grid in onCreateView, which depends on it already
     * existing.
     */
    private lateinit var adapter: OverviewAdapter

    private fun findNode(): DomainModel.Node? {
        // A null activity yields null, but a host of any other type throws ClassCastException from
        // this cast.
        return (activity as EditNodeActivity?)?.node
    }

    private fun saveNode() {
        val node = findNode()
        if (node != null) {
            val name = binding.name.text.toString()
            // An empty field removes the name rather than storing an empty string; the description
            // follows the same rule.
            if (name.isEmpty()) {
                node.removeName()
            } else {
                node.name = name
            }
            // escapedText is used both here and in refreshUi, so the description round-trips in
            // the same escaped form.
            val desc = binding.description.escapedText
            if (desc.isEmpty()) {
                node.removeDescription()
            } else {
                node.description = desc
            }
            // Tags are recomputed from the raw field text only when the edits above changed the
            // node.
            if (node.isDirty) {
                TagSupport.updateTags(
                    node,
                    binding.description.text,
                    binding.name.text
                )
            }
        }
    }

    private fun toggleDetailsPanel() {
        // Each call swaps the two views, so starting from details visible, one call shows the grid
        // and a second call shows details again.
        if (binding.details.visibility == View.VISIBLE) {
            binding.details.visibility = View.GONE
            binding.iconGrid.visibility = View.VISIBLE
        } else {
            binding.details.visibility = View.VISIBLE
            binding.iconGrid.visibility = View.GONE
        }
    }

    private fun refreshUi() {
        val node = findNode()
        // Without a node the fields are emptied and disabled so nothing can be typed that saveNode
        // would have nowhere to store.
        if (node == null) {
            binding.icon.setImageDrawable(null)
            binding.name.text = null
            binding.name.isEnabled = false
            binding.description.text = null
            binding.description.isEnabled = false
            binding.iconGrid.setSelection(0)
        } else {
            try {
                node.loadIcon(activity, binding.icon)
            } catch (e: DataUnavailableException) {
                DebugLog.d("Cannot load icon", e)
                // If the icon cannot load, the grid is hidden so no icon can be picked.
                binding.iconGrid.visibility = View.GONE
            }
            binding.name.text = TextUtils2.display(node.name)
            binding.name.isEnabled = true
            binding.description.escapedText = node.description
            binding.description.isEnabled = true
            withData {
                val iconItem = node.styleObj.iconItem()
                val total = adapter.count
                // Linear scan for the adapter entry matching the node's icon. If entry 3 matches,
                // the grid selects 3; if none matches, the current selection stays.
                for (x in 0 until total) {
                    if (UriUtils.matches(adapter.getItem(x) as IconItem?, iconItem)) {
                        binding.iconGrid.setSelection(x)
                        break
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        requireActivity().startPostponedEnterTransition()
    }

    override fun bind(binding: ViewBinding) =
        delegate.bind(binding)

    override fun runWithPermission(id: Int, block: () -> Unit) =
        delegate.runWithPermission(id, block)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshUi()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        delegate.onAttach(activity)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        withData {
            adapter = OverviewAdapter(activity)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = OverviewBinding.inflate(inflater, container, false)
        bind(binding)
        binding.iconGrid.adapter = adapter
        binding.iconGrid.setOnItemClickListener { _, _, i, _ ->
            val iconItem = adapter.getItem(i) as IconItem?
            withData {
                val activeNode = findNode()
                // A null grid item opens the style editor and commits it without changes made
                // here; close runs in finally even if commit throws.
                if (iconItem == null) {
                    val style = activeNode!!.styleObj.edit()
                    try {
                        style.commit()
                    } finally {
                        style.close()
                    }
                } else {
                    iconItem.apply(activeNode)
                }
                refreshUi()
            }
            // Runs after every pick, turning the grid back into the details panel.
            toggleDetailsPanel()
        }
        return binding.root
    }

    override fun onPause() {
        // Edits are written back inside withData before super.onPause, while the activity still
        // holds the node.
        withData {
            saveNode()
        }
        super.onPause()
    }

    init {
        // The callback ignores updates when there is no node or the update does not affect its
        // uri.
        StreamObserver.observe(this) { update ->
            val streamElement: StreamElement? = findNode()
            if (null != streamElement) {
                if (update.affects(streamElement.uri)) {
                    refreshUi()
                }
            }
        }
        // Hands the icon toggle to the delegate under R.id.icon during construction, before any
        // view exists.
        runWithPermission(R.id.icon) { toggleDetailsPanel() }
    }

    override fun bindActions(view: View) =
        delegate.bindActions(view)

    override fun handleAction(id: Int) =
        delegate.handleAction(id)
}
