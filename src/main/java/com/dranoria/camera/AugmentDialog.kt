/*
 * A bubble popup with on and off buttons; either one passes its choice to
 * CameraController.setSaveAugmentation and then closes the popup.
 */
package com.dranoria.camera

import android.content.Context
import android.view.LayoutInflater
import app.binding.CameraAugmentBinding
import com.dranoria.BubblePopup
import com.dranoria.GpsResources
import com.dranoria.util.actions

class AugmentDialog(context: Context?, private val controller: CameraController) : BubblePopup(context) {
	private val binding = CameraAugmentBinding.inflate(LayoutInflater.from(context))

	private val actions by actions {
		it.runWithPermission(GpsResources.Id.on) {
			applyAugmentation(true)
		}
		it.runWithPermission(GpsResources.Id.off) {
			applyAugmentation(false)
		}
	}

	init {
		// Kotlin runs the binding and actions initializers before this block, so the inflated
		// layout exists when it is set as content and bound to the actions.
		setContentView(binding.layout)
		actions.bindBinding(binding)
	}

	private fun applyAugmentation(enabled: Boolean) {
		controller.setSaveAugmentation(enabled)
		dismiss()
	}
}
