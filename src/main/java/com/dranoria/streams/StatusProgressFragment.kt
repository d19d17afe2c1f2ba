/*
 * Shows the progress of a SpeedTracker in a view bound through ProgressBinding: the binding is set
 * up in onViewCreated, and deliver then writes the remaining time, the count, the summary and the
 * bar state into it. A negative tracker value turns the bar indeterminate; otherwise the bar is
 * scaled to the tracker's total. Subclasses reach the bar, a ViewSwitcher and small setters
 * through protected members, all of which need the view to exist.
 */
package com.dranoria.streams

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.ViewSwitcher
import app.binding.ProgressBinding
import com.dranoria.GpsResources
import com.dranoria.waypoints.ResultCallback
import com.dranoria.waypoints.SpeedTracker
import com.lanlenex.util.TimeSpan

/**
 * Displays the primary progress information.
 */
abstract class StatusProgressFragment : AddElementFragment(), ResultCallback {

    /**
     * Assigned in onViewCreated; deliver and every helper that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ProgressBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = ProgressBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun deliver(status: SpeedTracker) {
        showDuration(status.remaining)
        binding.loadedLocationsView.text = "%d".format(status.count)
        binding.messageView.text = status.summary
        val value = status.value
        // A negative value means progress is unknown. For example, -1 makes the bar spin, while
        // value 5 with total 20 fills a quarter of it.
        if (value < 0) {
            binding.progressBar.isIndeterminate = true
        } else {
            binding.progressBar.isIndeterminate = false
            binding.progressBar.max = status.total
            binding.progressBar.progress = value
        }
    }

    protected val progressBar: ProgressBar
        get() = binding.progressBar

    protected val switcher: ViewSwitcher
        get() = requireView().requireViewById<ViewSwitcher>(GpsResources.Id.switcher)

    protected fun setSummary(summary: CharSequence?) {
        binding.messageView.text = summary
    }

    protected fun showDuration(duration: TimeSpan) {
        binding.remainingView.text = duration.format()
    }

    protected fun showSwitcherChild(status: Boolean) {
        // Child 1 is shown for true and child 0 for false, so the switcher's layout must hold at
        // least two children.
        switcher.displayedChild = if (status) 1 else 0
    }


}
