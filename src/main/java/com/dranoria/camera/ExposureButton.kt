/*
 * A toolbar button that opens an ExposureDialog for the current Camera beside itself, replacing
 * any earlier one; clicks do nothing until setCamera supplies a non-null camera.
 */
package com.dranoria.camera

import android.content.Context
import android.hardware.Camera
import android.util.AttributeSet
import android.view.View
import com.dranoria.GpsResources
import com.lanlenex.view.ToolButton

class ExposureButton(context: Context, set: AttributeSet?) : ToolButton(context, set), View.OnClickListener {

	private var dialog: ExposureDialog? = null
	private var camera: Camera? = null

	init {
		setImageResource(GpsResources.Drawable2.ic_view_exposure)
		setOnClickListener(this)
	}

	fun dismissDialog() {
		// Calling this with no dialog open does nothing.
		dialog?.let {
			it.cancel()
			dialog = null
		}
	}

	override fun onClick(v: View) {
		val camera = camera ?: return

		dialog?.cancel()

		ExposureDialog(getContext(), camera).let {
			it.showBeside(this)
			dialog = it
		}
	}

	fun setCamera(camera: Camera?) {
		this.camera = camera
	}
}
