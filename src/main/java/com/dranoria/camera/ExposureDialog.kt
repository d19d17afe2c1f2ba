/*
 * A popup with a seek bar that changes the camera's exposure compensation live. The bar starts at
 * 0 and is offset by the minimum compensation. Every change reads the camera's parameters, edits
 * them and writes them back.
 */
package com.dranoria.camera

import android.content.Context
import android.hardware.Camera
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.SeekBar
import app.binding.ExposureBinding
import com.dranoria.BubblePopup

/**
 * The dialog to control the exposure compensation setting.
 */
internal class ExposureDialog(context: Context?, private val camera: Camera) : BubblePopup(context),
        SeekBar.OnSeekBarChangeListener {
    private val binding = ExposureBinding.inflate(LayoutInflater.from(context))

        init {
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.seekBar.setOnSeekBarChangeListener(this)
        val params = camera.parameters
        // With a minimum of -12 and a maximum of 12, the bar spans 0..24, and a compensation of 0
        // shows as progress 12.
        binding.seekBar.max =
            params.maxExposureCompensation - params.minExposureCompensation
        binding.seekBar.progress =
            params.exposureCompensation - params.minExposureCompensation
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val params = camera.parameters
        // Progress 5 maps back to 5 + (-12) = -7; it is applied at once, even when the change does
        // not come from the user.
        params.exposureCompensation = progress + params.minExposureCompensation
        camera.parameters = params
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
