/*
 * A popup that shows a button for each flash mode the controller supports and passes the chosen
 * mode back to it. Buttons are matched by their view tag, which equals the flash-mode string.
 */
package com.dranoria.camera

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.binding.CameraFlashBinding
import com.dranoria.BubblePopup
import com.lanlenex.util.GpsLog
import com.lanlenex.view.ToolButton

/**
 * The dialog to control the flash mode.
 */
internal class FlashModeDialog(context: Context?, private val controller: CameraController) :
    BubblePopup(context), View.OnClickListener {

    private var binding = CameraFlashBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        for (option in controller.supportedFlashModes) {
            val button = binding.root.findViewWithTag<ToolButton>(option)
            // A supported mode with no tagged button in the layout is logged and left out.
            if (button == null) {
                GpsLog.error("Dropping unsupported flash mode: $option")
                continue
            }
            button.visibility = View.VISIBLE
            button.setOnClickListener(this)
        }
    }

    override fun onClick(view: View) {
        // The tag is the same mode string that matched this button in init.
        val flashMode = view.tag as String
        controller.setFlashMode(flashMode)
        dismiss()
    }
}
