/*
 * Shows a popup seek bar that changes the camera's exposure compensation through the controller.
 * onCreate reads the compensation range and the current index from the camera info and shifts them
 * onto a seek bar that starts at zero, then attaches the listener. Each progress change adds the
 * lower bound back, sends that index to camera control and logs the resulting EV.
 */
package com.dranoria.camerax

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.annotation.RequiresApi
import androidx.camera.view.CameraController
import app.binding.ExposureBinding
import com.dranoria.BubblePopup
import com.lanlenex.util.GpsLog

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class ExposureDialog(
    context: Context?,
    private val controller: CameraController
) : BubblePopup(context), SeekBar.OnSeekBarChangeListener {

    // The seek bar starts at zero, so its progress is offset by the lowest compensation index
    private var evLower = 0

    private val binding = ExposureBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val cameraInfo = controller.cameraInfo
        if (cameraInfo != null) {
            val exposureState = cameraInfo.exposureState
            if (exposureState != null) {
                val range = exposureState.exposureCompensationRange
                evLower = range.lower
                // Example: a range of -4..4 gives a max of 8, and a current index of 0 becomes
                // progress 4. If camera info or exposure state is null, the seek bar keeps its
                // defaults and evLower stays 0.
                binding.seekBar.max = range.upper - range.lower
                val index = exposureState.exposureCompensationIndex - evLower
                binding.seekBar.progress = index
            }
        }
        // The listener is attached only after the initial progress is set, so positioning the seek
        // bar does not call onProgressChanged and resend the current index.
        binding.seekBar.setOnSeekBarChangeListener(this)
    }

    //
    // SeekBar.OnSeekBarChangeListener
    //

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress 0 with evLower -4 gives index -4.
        val ev = progress + evLower
        controller.cameraControl?.setExposureCompensationIndex(ev)
        val exposureState = controller.cameraInfo?.exposureState
        val step = exposureState?.exposureCompensationStep?.toFloat()
        if (step != null) {
            // The EV is the step times the index, so a step of 0.5 and an index of -4 logs -2.0.
            GpsLog.info("EV: " + step * ev)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
