package com.dranoria.camerax

import android.content.Context
import android.util.AttributeSet
import com.dranoria.GpsResources

class ShutterButton(context: Context, attrs: AttributeSet?) : ModelButton(context, attrs) {

    init {
        val drawable = context.resources.getDrawable(GpsResources.Drawable2.camera_shutter)
        setImageDrawable(drawable)
    }

    /**
     * Clicking only delegates to the model's takePicture; the button keeps no state of its own.
     */
    override fun onModelClick(model: CameraXController) {
        model.takePicture()
    }
}
