/*
 * Shows a non-cancelable dialog that reports bulk tile download progress and starts the downloader
 * fragment itself. create stores the map definition and bounds, then shows the dialog.
 * onActivityCreated reuses a BulkDownloaderFragment found under its tag, or builds one from those
 * fields and targets it at this dialog. updateProgress turns cumulative counters into elapsed
 * time, an averaged tile rate, remaining time, size estimates and a percentage. The instance is
 * retained across activity recreation, so the unsaved fields and the downloader reference survive
 * until onDestroy releases the downloader.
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
import com.dranoria.R
import com.dranoria.util.JsonParcelable
import com.dranoria.util.actions
import com.fenbeno.model.MapDefinition
import com.fenbeno.geo.BoundingBox
import com.lanlenex.util.Averager
import com.lanlenex.util.TimeSpan
import app.binding.BulkProgressBinding

class BulkProgressFragment() : DialogFragment() {
    private var mapDefinition: MapDefinition? = null
    private var bounds: BoundingBox? = null

    private lateinit var binding: BulkProgressBinding

    /**
     * Averages the per-call rates in tiles per second that updateProgress feeds in.
     */
    private val speedAverager = Averager(30)
    /**
     * lastDone and lastTime hold the loaded count and elapsed time from the previous
     * updateProgress call, so each rate sample covers only the interval since then.
     */
    private var lastDone = 0
    private var lastTime = 0L

    private var downloader: BulkDownloaderFragment? = null

    private val actions by actions {
        it.runWithPermission(R.id.cancel) { dismiss() }
    }

    init {
        // Retaining the instance is what keeps mapDefinition and bounds, which are never written
        // to a Bundle, across rotation.
        retainInstance = true
    }

    fun setTitle(title: String?) {
        // Writes into the hint view inside the layout; the dialog's own title is set in
        // onCreateDialog.
        binding.hintView.setMessageText(title)
    }

    fun setMessage(message: CharSequence?) {
        binding.message.text = message
    }

    fun updateProgress(totalTiles: Int, loadedTiles: Int, byteCount: Long, alreadyCachedTiles: Int, elapsed: Long) {
        binding.elapsed.text = TimeSpan(elapsed).toString()
        // compute average
        if (elapsed > 0) {
            val progress = loadedTiles - lastDone
            val lapsed = elapsed - lastTime
            lastDone = loadedTiles
            lastTime = elapsed
            // Rate in tiles per second, treating elapsed as milliseconds: 50 tiles over 2000 ms
            // gives 50 * 1000 / 2000 = 25.
            speedAverager.add(progress.toFloat() * 1000 / lapsed)
            val average = speedAverager.average()
            // A NaN average shows a dash instead of a number.
            if (average.isNaN()) {
                binding.speed.text = getString(R.string.bulk_speed, "-")
            } else {
                binding.speed.text = getString(R.string.bulk_speed, String.format("%1$.2f", average))
            }

            if (average > 0) {
                val left = totalTiles - loadedTiles
                // Milliseconds left at the averaged rate: 500 tiles left at 25 tiles/s gives 500 *
                // 1000 / 25 = 20000 ms.
                val remaining = (left * 1000 / speedAverager.average()).toLong()
                binding.remaining.text = TimeSpan(remaining).toString()
            }
        } else {
            // With no elapsed time there is no rate yet. A non-positive average leaves the
            // previous remaining text in place.
            binding.remaining.text = "-"
        }

        // Extrapolates the total size from the bytes per loaded tile: 200 KB for 10 of 100 tiles
        // gives 200 KB * 100 / 10 = 2 MB. The loadedTiles check avoids dividing by zero.
        val suffix =
                if (loadedTiles > 0) ", " + Formatter.formatShortFileSize(requireContext(),
                        byteCount * totalTiles / loadedTiles)
                else
                    ""
        binding.totalTiles.text = "$totalTiles$suffix"
        binding.loadedTiles.text = loadedTiles.toString() + ", " + Formatter.formatShortFileSize(requireContext(), byteCount)
        binding.alreadyCachedTiles.text = "$alreadyCachedTiles"

        // Skipped when there are no tiles. The text truncates and the bar rounds, so 2 of 3 shows
        // "66%" while the bar reads 67.
        if (totalTiles > 0) {
            val percentDone = loadedTiles.toFloat() * 100 / totalTiles
            binding.processed.text = loadedTiles.toString() + " (" + percentDone.toInt() + "%)"
            binding.progress.progress = Math.round(percentDone)
        }
    }

    fun showCloseLabel() {
        binding.cancel.setText(R.string.close_text)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val fragmentManager = requireFragmentManager()


        // After recreation the downloader already in the manager is reused, so a second download
        // is not started.
        downloader =
                fragmentManager.findFragmentByTag(BulkDownloaderFragment.FRAGMENT_TAG) as BulkDownloaderFragment?

        if (downloader == null && mapDefinition != null) {

            // Only reached when no downloader exists and a map definition was given; bounds must
            // then be non-null or bounds!! throws.
            val args = Bundle()
            args.putString(BulkDownloaderFragment.MAP_TAG_KEY, mapDefinition!!.key)

            // The bounds travel as JSON wrapped in JsonParcelable so they fit into the argument
            // Bundle.
            val wrappedBounds = bounds!!.asJson().let { JsonParcelable.of(it) }
            args.putParcelable(BulkDownloaderFragment.BOUNDS_KEY, wrappedBounds)
            downloader =
                    BulkDownloaderFragment::class.java.name
                            .let { Fragment.instantiate(requireContext(), it, args) }
                            as BulkDownloaderFragment
            downloader!!.setTargetFragment(this, 0)
            // commit only schedules the transaction, so the downloader is added after this
            // callback returns.
            fragmentManager.beginTransaction().add(downloader!!,
                    BulkDownloaderFragment.FRAGMENT_TAG).commit()



        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BulkProgressBinding.inflate(inflater, container, false)
        actions.bindBinding(binding)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside taps cannot close the dialog; it closes only through the cancel
        // action.
        isCancelable = false
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window!!
        // Keeps the screen on while the dialog's window is shown.
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        dialog.setTitle(R.string.bulk_downloading_title)
        return dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        // A retained fragment is not destroyed by a configuration change, so this release runs
        // when the dialog really goes away.
        downloader?.release()

    }

    companion object {
        const val TAG = "fragment_bulk_progress"
        /**
         * The fields are assigned before show, which only schedules the transaction, so they are
         * in place when onActivityCreated runs; a null manager throws at manager!!.
         */
        fun create(manager: FragmentManager?, mapDefinition: MapDefinition?, bounds: BoundingBox?): BulkProgressFragment {
            val instance = BulkProgressFragment()

            instance.mapDefinition = mapDefinition
            instance.bounds = bounds
            instance.show(manager!!, TAG)
            return instance
        }
    }
}
