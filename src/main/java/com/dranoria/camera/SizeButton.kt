/*
 * A toolbar button that opens a PictureSizeDialog beside itself with the current Camera and
 * CameraController, replacing any dialog still open.
 */
package com.dranoria.camera

import android.content.Context
import android.hardware.Camera
import android.util.AttributeSet
import android.view.View
import com.dranoria.GpsResources
import com.lanlenex.view.ToolButton

class SizeButton(context: Context, set: AttributeSet?) : ToolButton(context, set), View.OnClickListener {
	private var dialog: PictureSizeDialog? = null
	private var camera: Camera? = null
	private var controller: CameraController? = null

	init {
		setImageResource(GpsResources.Drawable2.ic_view_size)
		setOnClickListener(this)
	}

	fun dismissDialog() {
		// Nothing happens when no dialog is open.
		dialog?.let {
			it.cancel()
			dialog = null
		}
	}

	override fun onClick(v: View) {
		// Without a camera the click does nothing; with one, a missing controller throws on the
		// non-null assertion.
		val camera = camera ?: return
		dialog?.cancel()
		PictureSizeDialog(context, camera, controller!!).let {
			dialog = it
			it.showBeside(this)
		}
	}

	fun setCamera(camera: Camera?) {
		this.camera = camera
	}


	fun setController(controller: CameraController?) {
		this.controller = controller
	}
}
