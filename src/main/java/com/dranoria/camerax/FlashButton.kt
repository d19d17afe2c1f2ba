/*
 * Toolbar button for flash settings. A click from the model cancels any open FlashModeDialog and
 * shows a new one beside the button. setMode chooses the icon matching a flash mode string.
 */
package com.dranoria.camerax

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dranoria.GpsResources
import com.lanlenex.util.ObjectUtils

class FlashButton(context: Context, attrs: AttributeSet?) : ModelButton(context, attrs),
    View.OnClickListener {
    private var dialog: FlashModeDialog? = null
    private var mode: String? = null

    init {
        setImageResource(GpsResources.Drawable2.ic_view_flash_on)
    }

    override fun onModelClick(model: CameraXController) {
        // Cancelling first keeps at most one flash dialog from this button on screen.
        dialog?.cancel()
        dialog = FlashModeDialog(context, model)
        dialog!!.showBeside(this)
    }

    /**
     * Clearing the field after cancelling means a second call does nothing.
     */
    fun dismissDialog() {
        if (dialog != null) {
            dialog!!.cancel()
            dialog = null
        }
    }

    /**
     * The icon changes only when mode differs from the stored mode, compared with
     * ObjectUtils.equal. A string that matches no branch leaves the current icon in place.
     */
    fun setMode(mode: String) {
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
        /**
         * A public constant, so code outside this class can pass the same "fill-in" string that
         * setMode compares against.
         */
        const val FILL_IN_MODE = "fill-in"
    }
}
