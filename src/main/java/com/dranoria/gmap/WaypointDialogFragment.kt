/*
 * Shows a menu dialog of actions for the node currently selected in the GoogleMapActivity's view
 * model: mark it, navigate to it, edit it, move it or delete it. The dialog title comes from the
 * node's name, or else its HTML description, or else its formatted location. Clicks are routed by
 * item id to onOptionClicked. That method reads the selected node again at click time rather than
 * keeping the one seen when the dialog was built.
 */
package com.dranoria.gmap

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.dranoria.DranoRia
import com.dranoria.GpsResources
import com.dranoria.MarkedElements
import com.dranoria.format.TextBuilder
import com.dranoria.format.appendLocation
import com.dranoria.waypoints.EditNodeActivity
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.util.ActionIntents
import com.lanlenex.view.MenuDialog

/**
 * Action menu for the node selected in the activity's view model. requireActivity() must return a
 * GoogleMapActivity.
 */
class WaypointDialogFragment : DialogFragment() {

    /**
     * An id that matches no item does nothing. Edit and delete require a selected node and throw
     * on null, while mark and target pass the selection on even if it is null.
     */
    private fun onOptionClicked(fragment: WaypointDialogFragment, di: DialogInterface, i: Int) {
        val ctx = fragment.requireActivity() as GoogleMapActivity
        if (i == GpsResources.Id.mark) {
            MarkedElements.markItem(fragment.requireContext(), ctx.getViewModel().selectedNode)
        } else if (i == GpsResources.Id.target) {
            ctx.getTargetSource().invoke().setFromElement(ctx.getViewModel().selectedNode)
        } else if (i == GpsResources.Id.edit) {
            val intent = ActionIntents.intentFor(fragment.requireContext(), EditNodeActivity::class.java)
            // The node's uri becomes the intent data, which tells the editor which node to open.
            intent.data = ctx.getViewModel().selectedNode!!.uri
            fragment.startActivity(intent)
        } else if (i == GpsResources.Id.position) {
            // This only switches the view model to moving mode and shows a hint; no position
            // changes here.
            ctx.getViewModel().mode = Mode.MOVING
            Toast.makeText(fragment.requireContext(), GpsResources.Strings.tap_to_move, Toast.LENGTH_LONG).show()
        } else if (i == GpsResources.Id.delete) {
            try {
                val node = ctx.getViewModel().selectedNode!!
                // The selection is cleared and the overlay refreshed only after remove succeeds.
                // On DataUnavailableException the error is reported and the selection is kept.
                node.remove()
                ctx.getViewModel().selectedNode = null
                ctx.refreshOverlay()
            }
            catch (e: DataUnavailableException) {
                DranoRia.reportError(e)
            }
        }
    }

    private fun createDialog(): MenuDialog {
        val dialog = MenuDialog(requireContext(), GpsResources.Strings.create_waypoint_title)
        // The lambda passes this fragment explicitly, so the handler reaches the activity and
        // context through it.
        dialog.setClickListener { di: DialogInterface, i: Int -> onOptionClicked(this@WaypointDialogFragment, di, i) }
        return dialog
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog = createDialog()
        dialog.run {
            val ctx = requireActivity() as GoogleMapActivity
            val node = ctx.getViewModel().selectedNode
            // With no selected node, setTitle is never called here.
            if (node != null) {
                if (node.hasName()) {
                    setTitle(node.name)
                } else if (node.hasDescription()) {
                    setTitle(Html.fromHtml(node.description))
                } else {
                    // With neither a name nor a description, the title is the node's location
                    // written into a TextBuilder by appendLocation.
                    val v = TextBuilder()
                    val location = node.location
                    v.appendLocation(location)
                    setTitle(v.toString())
                }
            }
            // Items appear in this order, and each id given here is the value onOptionClicked
            // receives.
            addItemRes(GpsResources.Strings.mark_text, GpsResources.Drawable2.ic_check_box_24, GpsResources.Id.mark)
            addItemRes(GpsResources.Strings.navigate, GpsResources.Drawable2.ic_navigation_24, GpsResources.Id.target)
            addItemRes(GpsResources.Strings.edit_details_text, GpsResources.Drawable2.ic_mode_edit_24, GpsResources.Id.edit)
            addItemRes(GpsResources.Strings.move_text, GpsResources.Drawable2.ic_open_with_24, GpsResources.Id.position)
            addItemRes(GpsResources.Strings.delete_text, GpsResources.Drawable2.ic_delete_24, GpsResources.Id.delete)
        }
        return dialog
    }

}
