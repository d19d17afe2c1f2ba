/*
 * Draws the augmentation toggle in the camera toolbar. A click from the model cancels any open
 * TorchDialog and shows a new one beside the button. setAugmentation switches the icon between the
 * on and off drawables.
 */
package com.dranoria.camerax

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dranoria.GpsResources

class AugmentButton(context: Context, attrs: AttributeSet?) : ModelButton(context, attrs),
    View.OnClickListener {
    private var dialog: TorchDialog? = null

    init {
        setImageResource(GpsResources.Drawable2.ic_view_augment_on)
    }

    override fun onModelClick(model: CameraXController) {
        if (dialog != null) {
            dialog!!.cancel()
        }
        dialog = TorchDialog(context, model)
        dialog!!.showBeside(this)
    }

    fun setAugmentation(augment: Boolean) {
        setImageResource(if (augment) GpsResources.Drawable2.ic_view_augment_on else GpsResources.Drawable2.ic_view_augment_off)
    }
}
