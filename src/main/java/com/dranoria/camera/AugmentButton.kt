/*
 * A toolbar button that opens an AugmentDialog beside itself on each click and shows an on or off
 * augmentation icon. setController must run before the first click, since the lateinit controller
 * is read there.
 */
package com.dranoria.camera

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dranoria.GpsResources
import com.lanlenex.view.ToolButton

class AugmentButton(context: Context, set: AttributeSet?) : ToolButton(context, set), View.OnClickListener {
	private lateinit var controller : CameraController
	private var dialog: AugmentDialog? = null

	init {
		setImageResource(GpsResources.Drawable2.ic_view_augment_on)
		setOnClickListener(this)
	}

	override fun onClick(v: View) {
		// Cancels any dialog still open so a repeat click leaves only the newest one showing.
		dialog?.cancel()

		val d = AugmentDialog(context, controller)
		d.showBeside(this)

		dialog = d
	}

	fun setAugmentation(augmented: Boolean) {
		setImageResource(if (augmented) GpsResources.Drawable2.ic_view_augment_on else GpsResources.Drawable2.ic_view_augment_off)
	}

	fun setController(controller: CameraController) {
		this.controller = controller
	}
}
