/*
 * Copies camera settings between Camera.Parameters and Preferences. save() stores exposure, flash
 * mode and a packed picture size taken from the parameters. configure() writes the stored values
 * back and reports the horizontal view angle to the controller. Only the params object is changed;
 * nothing in this class applies it to a camera.
 */
package com.dranoria.camera

import android.hardware.Camera
import com.dranoria.Preferences

/**
 * Reads and applies the camera settings through [Camera.Parameters].
 */
internal class CameraSettingsImpl : CameraStrategy {
    override fun getFlashMode(params: Camera.Parameters): String? {
        return params.getFlashMode()
    }

    override fun cancelAutoFocus(camera: Camera) {
        camera.cancelAutoFocus()
    }

    override fun save(prefs: Preferences, params: Camera.Parameters) {
        prefs.cameraExposureCompensation = params.exposureCompensation
        prefs.setCameraFlashMode(params.flashMode)
        val captureSize = params.pictureSize
        // Height goes in the upper 16 bits and width in the lower: 1920x1080 gives 1080*65536 +
        // 1920 = 70780800.
        prefs.setCameraCaptureSize((captureSize.height shl 16 or captureSize.width).toLong())
    }

    override fun setFlashMode(mode: String, params: Camera.Parameters) {
        params.flashMode = mode
    }

    override fun hasPictureSizes(params: Camera.Parameters): Boolean {
        return params.supportedPictureSizes != null
    }

    override fun hasFlash(params: Camera.Parameters): Boolean {
        val modes = params.supportedFlashModes
        // A null list and an empty list both mean the camera has no flash.
        return modes != null && modes.size > 0
    }

    override fun getSupportedFlashModes(params: Camera.Parameters): List<String> {
        val modes = params.supportedFlashModes
        return if (modes == null) emptyList<String>() else modes
    }

    override fun setPictureSize(width: Int, height: Int, params: Camera.Parameters) {
        params.setPictureSize(width, height)
    }

    override fun takePicture(
        camera: Camera,
        shutter: Camera.ShutterCallback,
        raw: Camera.PictureCallback,
        postview: Camera.PictureCallback,
        jpeg: Camera.PictureCallback
    ) {
        camera.takePicture(shutter, raw, postview, jpeg)
    }

    override fun configure(controller: CameraController, prefs: Preferences, params: Camera.Parameters) {
        if (prefs.hasCameraExposureCompensation()) {
            params.exposureCompensation = prefs.cameraExposureCompensation
        }
        controller.setViewAngle(params.horizontalViewAngle)
        // Flash is set only when the camera reports flash modes; with no stored mode it falls back
        // to off.
        if (hasFlash(params)) {
            val flashMode = prefs.cameraFlashMode
            if (flashMode == null) {
                params.flashMode = Camera.Parameters.FLASH_MODE_OFF
            } else {
                params.flashMode = flashMode
            }
        }
        // The capture size is stored as height in the upper and width in the lower 16 bits
        val captureSize = prefs.cameraCaptureSize
        // -1 means no size was stored, so the camera keeps its own picture size; 70780800 unpacks
        // to width 1920 and height 1080.
        if (captureSize != -1L) {
            params.setPictureSize(
                (captureSize and 0xffffL).toInt(), (captureSize ushr 16).toInt()
            )
        }
    }
}
