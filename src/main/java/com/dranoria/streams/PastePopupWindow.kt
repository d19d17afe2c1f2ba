/*
 * A popup that pastes the marked nodes into the stream held by streamMode, either as clones or as
 * the stored node objects. It reads the marked URIs at construction and shows a label: the node's
 * name for one URI, otherwise paste_message with the count. Copy and move each insert the nodes in
 * URI order and then dismiss the popup, and both are disabled when no URIs are marked.
 */
package com.dranoria.streams

import android.content.Context
import android.view.LayoutInflater
import com.dranoria.ActivityUris
import com.dranoria.AnchoredPopup
import com.dranoria.DataStores
import com.dranoria.DranoRia
import com.dranoria.R
import com.dranoria.util.ActionDelegate
import com.dranoria.util.ActionHost
import com.fenbeno.model.DomainModel
import com.lanlenex.datastore.DataUnavailableException
import databinding.PopupPasteBinding

class PastePopupWindow(context: Context, private val streamMode: StreamHolder) : AnchoredPopup(context),
    ActionHost by ActionDelegate() {
    private val binding = PopupPasteBinding.inflate(LayoutInflater.from(context))
    private val uris = ActivityUris.getMarked(context)

    init {
        // If the single node can't be read, the error is logged and "-" is shown; with three
        // marked URIs the label is paste_message formatted with 3.
        binding.name.text = try {
            if (uris.size == 1) DataStores[uris[0], DomainModel.Node::class.java]!!.name
            else context.getString(R.string.paste_message, uris.size)
        } catch (e: DataUnavailableException) {
            DranoRia.logError(e)
            "-"
        }
        contentView = binding.root
        binding.copy.isEnabled = uris.size != 0
        binding.move.isEnabled = uris.size != 0
        addAction(R.id.copy) {
            for (uri in uris) {
                // Copy inserts a clone of each stored node.
                val node = DataStores[uri, DomainModel.Node::class.java]!!.clone()
                streamMode.insert(node)
            }
            dismiss()
        }
        addAction(R.id.move) {
            for (uri in uris) {
                // Move inserts the stored node object itself, not a clone.
                val node = DataStores[uri, DomainModel.Node::class.java]
                streamMode.insert(node)
            }
            dismiss()
        }
        bind(binding)
    }
}
