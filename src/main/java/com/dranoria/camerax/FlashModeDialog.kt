/*
 * Shows a popup of flash mode buttons. Each mode in the controller's supported list is matched to
 * a layout view whose tag equals that mode, and the view is made visible and wired to this
 * listener. A click sets that mode and closes the popup.
 */
package com.dranoria.camerax

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.binding.CameraFlashBinding
import com.dranoria.BubblePopup
import com.lanlenex.util.GpsLog
import com.lanlenex.view.ToolButton

class FlashModeDialog(
    context: Context?,
    private val model: CameraXController
) : BubblePopup(context), View.OnClickListener {

    private var binding = CameraFlashBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        // A mode with no tagged button is logged and skipped.
        for (mode in CameraXController.CONSTANTS.supportedFlashModes) {
            val button = binding.root.findViewWithTag<ToolButton>(mode)
            if (button == null) {
                GpsLog.error("Dropping unsupported flash mode: $mode")
            } else {
                button.visibility = View.VISIBLE
                button.setOnClickListener(this)
            }
        }
    }


    //
    // View.OnClickListener
    //

    override fun onClick(v: View) {
        // The button's tag doubles as the mode value, so it must be a String or this cast throws.
        model.setFlashMode(v.tag as String)
        dismiss()
    }
}
