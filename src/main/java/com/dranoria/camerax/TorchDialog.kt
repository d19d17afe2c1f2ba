/*
 * Shows a popup with on and off actions. The actions property comes from the actions delegate,
 * whose block calls bindActions to register a handler for each id through runWithPermission.
 * Either handler passes its flag to setSaveAugmentation on the controller and then closes the
 * popup.
 */
package com.dranoria.camerax

import android.content.Context
import android.view.LayoutInflater
import app.binding.CameraAugmentBinding
import com.dranoria.BubblePopup
import com.dranoria.GpsResources
import com.dranoria.util.ActionHost
import com.dranoria.util.actions

class TorchDialog(
    context: Context?,
    private val model: CameraXController
) : BubblePopup(context) {

    companion object {
        /**
         * The dialog is passed in explicitly because this companion function has no instance of
         * its own.
         */
        private fun bindActions(dialog: TorchDialog, actions: ActionHost) {
            actions.runWithPermission(GpsResources.Id.on) {
                dialog.turnOn()
            }
            actions.runWithPermission(GpsResources.Id.off) {
                dialog.turnOff()
            }
        }
    }

    private val binding = CameraAugmentBinding.inflate(LayoutInflater.from(context))

    private val actions by actions {
        bindActions(this@TorchDialog, it)
    }

    init {
        setContentView(binding.layout)
        // The views are bound here, once the inflated layout has been set as the content.
        actions.bindBinding(binding)
    }

    private fun turnOn() {
        setTorch(true)
    }

    private fun turnOff() {
        setTorch(false)
    }

    /**
     * Both actions end here: the flag goes to the controller and then the popup is dismissed.
     */
    private fun setTorch(on: Boolean) {
        model.setSaveAugmentation(on)
        dismiss()
    }
}
