/*
 * A toolbar button that opens a FlashModeDialog for its CameraController and shows an icon for the
 * flash mode string passed to setMode.
 */
package com.dranoria.camera

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dranoria.GpsResources
import com.lanlenex.util.ObjectUtils
import com.lanlenex.view.ToolButton

class FlashButton(context: Context, set: AttributeSet?) : ToolButton(context, set), View.OnClickListener {

	private var controller: CameraController? = null
	private var mode: String? = null
	private var dialog: FlashModeDialog? = null

	init {
		setImageResource(GpsResources.Drawable2.ic_view_flash_on)
		setOnClickListener(this)
	}

	fun dismissDialog() {
		// Cancels the open dialog and drops the reference to it; with no dialog open nothing
		// happens.
		dialog?.let {
			it.cancel()
			dialog = null
		}
	}

	override fun onClick(v: View) {
		// A click before setController throws on the non-null assertion; the earlier dialog is
		// cancelled first so only the newest stays shown.
		dialog?.cancel()
		FlashModeDialog(context, controller!!).let {
			it.showBeside(this)
			dialog = it
		}
	}

	fun setController(controller: CameraController?) {
		this.controller = controller
	}

	fun setMode(mode: String) {
		// Mode strings outside the six listed below leave the current icon in place.
		if (!ObjectUtils.equal(mode, this.mode)) {
			if ("auto" == mode) {
				setImageResource(GpsResources.Drawable2.ic_view_flash_auto)
			} else if ("off" == mode) {
				setImageResource(GpsResources.Drawable2.ic_view_flash_off)
			} else if ("on" == mode) {
				setImageResource(GpsResources.Drawable2.ic_view_flash_on)
			} else if (FILL_IN_MODE == mode) {
				setImageResource(GpsResources.Drawable2.ic_view_flash_fill_in)
			} else if ("red-eye" == mode) {
				setImageResource(GpsResources.Drawable2.ic_view_flash_red_eye)
			} else if ("torch" == mode) {
				setImageResource(GpsResources.Drawable2.ic_view_flash_torch)
			}
		}
	}

	companion object {
		const val FILL_IN_MODE = "fill-in"
	}
}
