/*
 * Button that opens a SizeDialog beside itself and keeps a reference to the dialog it opened last.
 */
package com.dranoria.camerax

import android.content.Context
import android.util.AttributeSet
import com.dranoria.GpsResources

class SizeButton(context: Context, attrs: AttributeSet?) : ModelButton(context, attrs) {

    private var dialog: SizeDialog? = null

    init {
        setImageResource(GpsResources.Drawable2.ic_view_size)
    }

    override fun onModelClick(model: CameraXController) {
        // The earlier dialog is cancelled before a new one is shown, so this button has at most
        // one open.
        dialog?.cancel()
        val dialog = SizeDialog(context, model)
        dialog.showBeside(this)
        this.dialog = dialog
    }

    /**
     * Does nothing when no dialog is held.
     */
    fun dismissDialog() {
        dialog?.let {
            it.cancel()
            dialog = null
        }
    }
}
