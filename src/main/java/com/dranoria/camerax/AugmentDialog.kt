package com.dranoria.camerax

import android.content.Context
import android.view.LayoutInflater
import app.binding.CameraAugmentBinding
import com.dranoria.BubblePopup
import com.dranoria.GpsResources
import com.dranoria.util.ActionDelegate

/**
 * Popup that offers on and off actions for a CameraXController; either choice commits to the model and
 * closes the popup.
 */
class AugmentDialog(context: Context?, private val model: CameraXController)
    : BubblePopup(context) {
    private val binding = CameraAugmentBinding.inflate(LayoutInflater.from(context))
    private val actionsDelegate = ActionDelegate {

        it.runWithPermission(GpsResources.Id.on) {
            applyAndDismiss(true)
        }

        it.runWithPermission(GpsResources.Id.off) {
            applyAndDismiss(false)
        }
    }
    private val actions by actionsDelegate

    init {
        setContentView(binding.layout)
        actions.bindBinding(binding)
    }

    /**
     * The choice is committed before the popup closes.
     */
    private fun applyAndDismiss(apply: Boolean) {
        model.setSaveAugmentation(apply)
        dismiss()
    }
}
