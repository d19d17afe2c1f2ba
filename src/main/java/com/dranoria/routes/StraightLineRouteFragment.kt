/*
 * Builds a route from an ordered list of nodes joined by straight lines. onNodesReady requires at
 * least two nodes and names the route after the last node. It sums the segment lengths for the
 * description and reuses the current stream or creates one. It then inserts ranked clones of the
 * nodes under a route style key, saves, and opens the result. If the datastore is unavailable, it
 * logs the error and returns to the list.
 */
package com.dranoria.routes

import android.os.Bundle
import android.view.View
import android.widget.ViewFlipper
import app.binding.CreateStraightLineFragmentBinding
import com.dranoria.DranoRia
import com.dranoria.R
import com.dranoria.DatastoreManager.requireDatastore
import com.dranoria.format.TextBuilder
import com.dranoria.streams.StreamNode
import com.dranoria.util.ListViewEx
import com.fenbeno.model.DomainModel
import com.fenbeno.model.StreamSupport
import com.fenbeno.model.Style.StyleEditor
import com.fenbeno.model.withEditor
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.util.CharSequences
import com.lanlenex.util.GpsLog

class StraightLineRouteFragment
  : CreateRouteFragment(R.layout.create_straight_line_fragment) {

  private lateinit var binding: CreateStraightLineFragmentBinding

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The viewFlipper and listView getters read this lateinit binding, so they fail if used before
    // this assignment.
    binding = CreateStraightLineFragmentBinding.bind(view)
    super.onViewCreated(view, savedInstanceState)
  }

  override val viewFlipper: ViewFlipper get() = binding.buttons.flipper

  override val listView: ListViewEx get() = binding.list

  // Sets a root "type" of "sequence", creates or reuses a child "type" of "route" under it, and
  // names that child. The returned key tags every inserted node.
  private fun applyNameAndType(name: String, editor: StyleEditor): String {
    val styleTypeI = editor.putRootValue("type", "sequence", true)
    val styleType = editor.putOrCreate(styleTypeI, "type", "route", true)
    editor.setName(styleType, name)
    return styleType
  }

  override fun onNodesReady(nodes: List<DomainModel.Node>?) {
    super.onNodesReady(nodes)

    // At least two nodes are required, with no upper limit.
    validateNodes(nodes!!, 2, Int.MAX_VALUE)
    try {
      val datastore = requireDatastore()
      val from = nodes.first()
      val to = nodes.last()
      val name = requireContext().getString(R.string.to_prefix, to.safeName)

      // Sum of the straight segments between consecutive nodes
      var distance = 0.0f
      // For nodes A, B and C, distance = |AB| + |BC|, not the direct A-to-C length.
      for (i in 0 until nodes.size - 1) {
        val n1 = nodes[i]
        val n2 = nodes[i + 1]
        distance += n1.location.distanceTo(n2.location)
      }

      val distanceText = TextBuilder()
      DranoRia.getInstance().measureFormatter()
          .writeDistanceDefault(distanceText, distance)
      var stream = getStream()
      // An existing stream keeps its own name and description, but its style is still renamed
      // below.
      if (stream == null) {
        stream = StreamSupport.newStream(datastore)
        stream.name = name
        stream.description = (CharSequences.format(
            context,
            R.string.straight_line_description,
            from.safeName, to.safeName, distanceText
        )).toString()
      }
      val styleObj = stream.styleObj
      val styleKey = styleObj.withEditor { applyNameAndType(name, it) }

      // Ranks follow list order starting at 0. Clones are inserted, not the given node objects.
      nodes.forEachIndexed { rank, node ->
        val nodeClone = node.clone()
        nodeClone.rank = rank.toLong()
        datastore.insert(nodeClone)
        stream.insert(nodeClone, styleKey)
      }

      // Saved only after all nodes are inserted, then opened using the same style key.
      stream.save()

      openStream(StreamNode.nodeFor(stream, styleKey))
    } catch (e: DataUnavailableException) {
      GpsLog.errorWithTrace("Cannot create route", e)
      showList()
    }
  }

}
