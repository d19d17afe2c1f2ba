/*
 * Opens an ExposureDialog for the camera controller beside the button. setCamera must be called
 * before the first click, because the lateinit field would otherwise throw. Each click cancels any
 * open dialog and shows a new one, and dismissDialog cancels the dialog and clears it.
 */
package com.dranoria.camerax

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.annotation.RequiresApi
import androidx.camera.view.CameraController
import com.dranoria.GpsResources

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class ExposureButton(context: Context, attrs: AttributeSet?) : ModelButton(context, attrs) {
    private var dialog: ExposureDialog? = null
    private lateinit var camera: CameraController

    init {
        setImageResource(GpsResources.Drawable2.ic_view_exposure)
    }

    override fun onModelClick(model: CameraXController) {
        if (dialog != null) {
            dialog!!.cancel()
        }
        dialog = ExposureDialog(context, camera)
        dialog!!.showBeside(this)
    }

    fun dismissDialog() {
        if (dialog != null) {
            dialog!!.cancel()
            dialog = null
        }
    }

    fun setCamera(camera: CameraController) {
        this.camera = camera
    }
}
