/*
 * Shows a popup whose seek bar picks one of the controller's supported picture sizes. onCreate
 * loads the list, sets the seek bar range, moves the seek bar to the current resolution and only
 * then attaches the listener. Each change sets the target resolution on the controller and updates
 * the size label.
 */
package com.dranoria.camerax

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.annotation.RequiresApi
import app.binding.CameraSizeBinding
import com.dranoria.BubblePopup
import com.dranoria.GpsResources

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class SizeDialog(context: Context?, private val model: CameraXController): BubblePopup(context),
    SeekBar.OnSeekBarChangeListener {

    private var binding = CameraSizeBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
    }

    /**
     * This is filled in onCreate before the listener is attached, so onProgressChanged never reads
     * it unset.
     */
    private lateinit var sizes: List<Size>

    private fun showSize(size: Size) {
        binding.textView.text = context.resources.getString(
            GpsResources.Strings.picture_size, size.width, size.height
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sizes = model.supportedSizes
        // With three sizes, max is 2, so progress always stays a valid index from 0 to 2.
        binding.seekBar.max = sizes.size - 1
        val previous = model.resolution
        if (previous != null) {
            showSize(previous)
            // Sizes are matched by width and height. If none match, progress stays at its default
            // while the label still shows the previous size.
            val index = sizes.indexOfFirst { it.width == previous.width && it.height == previous.height }
            if (index != -1) {
                binding.seekBar.progress = index
            }
        }
        // Attaching after the progress is set keeps the initial positioning from re-applying the
        // resolution.
        binding.seekBar.setOnSeekBarChangeListener(this)
    }

    //
    // SeekBar.OnSeekBarChangeListener
    //

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // This reads the seek bar's progress rather than the parameter, but both give the same
        // value here.
        val index = binding.seekBar.progress
        val size = sizes[index]
        model.setTargetResolution(size)
        showSize(size)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }

}
