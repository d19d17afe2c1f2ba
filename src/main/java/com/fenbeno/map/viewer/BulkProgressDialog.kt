/*
 * Shows live statistics for a bulk tile download and owns the link to the fragment that runs it.
 * newInstance stores the map and bounds and shows the dialog under TAG. Z0 then reuses the
 * downloader fragment found under its tag, or creates one from the map tag and bounds. Repeated
 * updateProgress calls derive speed, time left, projected size and percent from cumulative counts.
 * k1 asks that downloader to cancel.
 */
package com.fenbeno.map.viewer

import android.app.Dialog
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dranoria.AppResources
import com.dranoria.util.ActionContainer
import com.dranoria.util.JsonParcelables
import com.dranoria.util.actions
import com.fenbeno.model.MapModel
import com.fenbeno.pmf.Bounds
import com.lanlenex.util.MovingAverage
import com.lanlenex.util.TimeSpan
import databinding.BulkProgressBinding

/**
 * Shows the progress of a bulk tile download.
 */
class BulkProgressDialog : DialogFragment() {

    /**
     * Set only by newInstance and not saved in a Bundle, so a dialog built any other way has map
     * null and Z0 only looks up an existing downloader.
     */
    private var map: MapModel? = null
    private var bounds: Bounds? = null
    private var downloaderFragment: BulkDownloaderFragment? = null
    private lateinit var binding: BulkProgressBinding
    /**
     * Receives one tiles-per-second sample per updateProgress call with elapsed above zero.
     */
    private val speedAverage = MovingAverage(30)
    /**
     * Values from the previous call, used to turn cumulative counts into per-interval deltas.
     */
    private var lastLoadedTiles: Int = 0
    private var lastElapsed: Long = 0

    private val actions: ActionContainer by actions {
        action(AppResources.Ids.cancel) {
            this@BulkProgressDialog.b3()
        }
    }

    init {
        K2(true)
    }

    fun showCloseLabel() {
        binding.cancel.setText(AppResources.Strings.close_text)
    }

    fun updateProgress(
        totalTiles: Int,
        loadedTiles: Int,
        loadedBytes: Long,
        existingTiles: Int,
        elapsed: Long
    ) {
        val spanText = TimeSpan(elapsed).toString()
        binding.elapsed.text = spanText
        // At zero elapsed no speed sample is added and the remaining time shows "-".
        if (elapsed > 0) {
            val tileDelta = loadedTiles - lastLoadedTiles
            val timeDelta = elapsed - lastElapsed
            lastLoadedTiles = loadedTiles
            lastElapsed = elapsed
            // Example: 100 to 150 tiles while elapsed goes 3000 to 5000 ms gives 1000 * 50 / 2000
            // = 25 tiles per second.
            speedAverage.add(1000 * tileDelta.toFloat() / timeDelta)
            val avgSpeed = speedAverage.average()
            if (avgSpeed.isNaN()) {
                binding.speed.text = getString(AppResources.Strings.bulk_speed, "-")
            } else {
                binding.speed.text = getString(AppResources.Strings.bulk_speed, String.format("%1\$.2f", avgSpeed))
            }
            if (avgSpeed > 0) {
                // Example: 1000 tiles left at 25 tiles per second gives 40000 ms; this runs only
                // for a positive average.
                val eta = 1000 * (totalTiles - loadedTiles) / speedAverage.average()
                val etaText = TimeSpan(eta.toLong())
                binding.remaining.text = etaText.toString()
            }
        } else {
            binding.remaining.text = "-"
        }
        // Projects the full size from the mean bytes per loaded tile: 50 tiles in 5,000,000 bytes
        // out of 200 gives 20,000,000 bytes; the guard avoids dividing by zero.
        val distributedSize = if (loadedTiles > 0) {
            ", " + Formatter.formatShortFileSize(v(), totalTiles.toLong() * loadedBytes / loadedTiles)
        } else {
            ""
        }
        binding.total.text = "$totalTiles$distributedSize"
        binding.loaded.text = "$loadedTiles, ${Formatter.formatShortFileSize(v(), loadedBytes)}"
        binding.existing.text = existingTiles.toString()

        // Example: 50 of 200 tiles gives 25%; with no total the text and bar are left as they
        // were.
        if (totalTiles > 0) {
            val rate = 100f * loadedTiles / totalTiles
            binding.progressText.text = "$loadedTiles (${rate.toInt()}%)"
            binding.progress.progress = Math.round(rate)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun Z0(savedInstanceState: Bundle?) {
        super.Z0(savedInstanceState)
        val fm = requireFragmentManager()
        // Reusing the tagged fragment keeps one downloader in this fragment manager.
        downloaderFragment = fm.findFragmentByTag("bulk_download_fragment") as BulkDownloaderFragment?

        val map = map
        if (downloaderFragment == null && map != null) {
            val arguments = Bundle()
            arguments.putString("mapTag", map.tag())
            arguments.putParcelable(
                "bounds",
                JsonParcelables.bounds.toParcelable(bounds!!.asJson())
            )

            val fg = Fragment.instantiate(requireActivity(), BulkDownloaderFragment::class.java.name, arguments) as BulkDownloaderFragment
            // Records this dialog as the new fragment's target.
            fg.setTargetFragment(this, 0)

            fm.u().add(fg, "bulk_download_fragment").q()

            downloaderFragment = fg
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BulkProgressBinding.inflate(inflater, container, false)
        actions.bind(binding)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        o3(false)
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window!!
        // Keeps the screen on while the dialog's window is shown.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        dialog.setTitle(AppResources.Strings.bulk_downloading_title)
        return dialog
    }

    override fun k1() {
        super.k1()

        // Does nothing when no downloader was found or created.
        downloaderFragment?.cancelDownload()
    }

    fun setHint(hint: String?) {
        binding.hint.showHint(hint)
    }

    fun setMessage(message: CharSequence?) {
        binding.message.text = message
    }

    companion object {
        const val TAG = "fragment_bulk_progress"

        /**
         * fm must not be null.
         */
        fun newInstance(fm: FragmentManager?, map: MapModel?, bounds: Bounds?): BulkProgressDialog {
            val bp = BulkProgressDialog()
            bp.map = map
            bp.bounds = bounds
            bp.t3(fm!!, TAG)
            return bp
        }
    }
}
