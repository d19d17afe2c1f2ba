/*
 * A popup that copies or moves the nodes marked through MarkedElements into the given StreamNode.
 * Init reads the marked Uris once and shows either the single node's name or a count message. It
 * disables both buttons when nothing is marked, registers the copy and move handlers with the
 * PermissionBinder, and then hands it the binding. Each handler inserts every marked node and
 * dismisses the popup.
 */
package com.dranoria.streams

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.dranoria.BubblePopup
import com.dranoria.DatastoreManager
import com.dranoria.DranoRia
import com.dranoria.MarkedElements
import com.dranoria.R
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.fenbeno.model.DomainModel
import com.lanlenex.datastore.DataUnavailableException
import app.binding.PasteDialogBinding

class PasteNodesDialog(context: Context, private val streamMode: StreamNode) :
    BubblePopup(context), ActionHost {

    /**
     * Inflated in its initializer, which runs before the init block that fills and binds it.
     */
    private val binding: PasteDialogBinding = PasteDialogBinding.inflate(LayoutInflater.from(context))
    private val actionDelegate = PermissionBinder()

    /**
     * Fixed at construction; nodes marked after the popup opens are not included.
     */
    private val nodeUris: Array<Uri>

    init {
        nodeUris = MarkedElements.getMarked(context)
        try {
            // One mark shows that node's name. Three marks show paste_message formatted with 3,
            // and zero marks take the same branch with 0.
            if (nodeUris.size == 1) {
                val node = DatastoreManager.fromUri(nodeUris[0], DomainModel.Node::class.java)!!
                binding.name.text = node.name
            }
            else {
                binding.name.text = context.getString(R.string.paste_message, nodeUris.size)
            }
        }
        catch (e: DataUnavailableException) {
            // Only the single-node lookup can land here. The name shows "-", and the buttons stay
            // enabled because a Uri is still marked.
            DranoRia.showStorageError(e)
            binding.name.text = "-"
        }

        setContentView(binding.root)

        // Both buttons depend only on whether any Uri is marked, not on whether the lookup above
        // succeeded.
        binding.copyButton.isEnabled = nodeUris.isNotEmpty()
        binding.moveButton.isEnabled = nodeUris.isNotEmpty()

        runWithPermission(R.id.copy, ::copyNodes)
        runWithPermission(R.id.move, ::moveNodes)

        bindBinding(binding)
    }

    private fun copyNodes() {
        for (uri in nodeUris) {
            // Copy inserts a clone of each node, leaving the originals in place; the !! throws if
            // a marked Uri resolves to nothing.
            val node = DatastoreManager.fromUri(uri, DomainModel.Node::class.java)!!.clone()
            streamMode.insert(node)
        }
        dismiss()
    }

    private fun moveNodes() {
        for (uri in nodeUris) {
            // Move inserts the loaded node itself rather than a clone.
            val node = DatastoreManager.fromUri(uri, DomainModel.Node::class.java)
            streamMode.insert(node)
        }
        dismiss()
    }

    override fun attach(activity: Activity) {
        actionDelegate.attach(activity)
    }

    override fun bindBinding(viewBinding: ViewBinding) {
        actionDelegate.bindBinding(viewBinding)
    }

    override fun hasPermission(mode: Int): Boolean =
        actionDelegate.hasPermission(mode)

    override fun runWithPermission(id: Int, block: () -> Unit) {
        actionDelegate.runWithPermission(id, block)
    }

    override fun bindActions(view: View) {
        actionDelegate.bindActions(view)
    }
}
