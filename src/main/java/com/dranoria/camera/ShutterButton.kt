/*
 * A shutter button that drives a CameraController from raw touches; the press and release handling
 * below runs ahead of the normal ToolButton touch processing.
 */
package com.dranoria.camera

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dranoria.GpsResources
import com.lanlenex.view.ToolButton

class ShutterButton(context: Context, set: AttributeSet?) : ToolButton(context, set), View.OnClickListener {
	private var controller: CameraController? = null

	init {
		val drawable = context.getResources().getDrawable(GpsResources.Drawable2.camera_shutter)
		setImageDrawable(drawable)
		setClickable(true)
	}

	override fun onClick(v: View) {
		// Like the touch path, this requires setController first.
		controller!!.takePicture()
	}

	override fun onTouchEvent(event: MotionEvent): Boolean {
		when (event.getActionMasked()) {
			// Press prepares the controller and release takes the picture. Touching before setController
			// throws.
			MotionEvent.ACTION_DOWN -> controller!!.prepare()
			MotionEvent.ACTION_UP -> controller!!.takePicture()
		}
		// Passing the event on keeps the base class's pressed state and click handling.
		return super.onTouchEvent(event)
	}

	fun setController(controller: CameraController?) {
		this.controller = controller
	}
}
