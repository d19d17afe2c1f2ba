/*
 * A popup with a seek bar that steps through the camera's supported picture sizes. It labels each
 * size with its dimensions and megapixels and passes it to the controller as the bar moves. The
 * bar position is an index into the list read in onCreate.
 */
package com.dranoria.camera

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Camera
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.SeekBar
import app.binding.CameraSizeBinding
import com.dranoria.BubblePopup
import com.lanlenex.util.CharSequences

/**
 * The dialog to choose the picture size.
 */
@SuppressLint("SetTextI18n")
internal class PictureSizeDialog(
    context: Context?,
    private val camera: Camera,
    private val controller: CameraController
) : BubblePopup(context), SeekBar.OnSeekBarChangeListener {

    private var sizes: List<Camera.Size>? = null
    private var binding = CameraSizeBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
    }

    private fun showSizeLabel(size: Camera.Size) {
        // Counts 1024*1024 pixels per megapixel, so 4000x3000 gives about 11.44.
        val megaPixels: Double = size.width.toFloat() * size.height / 1024 / 1024.0
        binding.textView.text =
            size.width.toString() + " x " + size.height + ", " + CharSequences.formatDecimal(megaPixels, 1, 1) + "M"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.seekBar.setOnSeekBarChangeListener(this)
        val params = camera.parameters
        // Must be set before the progress, because the listener is already attached and indexes
        // into this list.
        sizes = params.supportedPictureSizes
        var index: Int
        val currentSize = params.pictureSize
        // The max is set before the progress so the chosen index is not clamped.
        binding.seekBar.max = sizes!!.size - 1
        index = 0
        for (size in sizes!!) {
            // If the current size is not in the list, the bar keeps its default position and no
            // label is shown.
            if (currentSize.width == size.width && currentSize.height == size.height) {
                binding.seekBar.progress = index
                showSizeLabel(size)
                break
            }
            ++index
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val size = sizes!![progress]
        showSizeLabel(size)
        // The size is applied at once, including when onCreate sets the progress.
        controller.setPictureSize(size)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
