package com.dranoria.waypoints

import android.content.Context

/**
 * The progress of one long task (an import): a [SpeedTracker] whose status line is set from a
 * string resource, and which can be told to report at once.
 */
class ProgressState(
    context: Context,
    private val report: ProgressState.() -> Unit
) : SpeedTracker(context, { (this as ProgressState).report() }) {

    /**
     * Shows the string [titleRes] as the status line.
     */
    fun status(titleRes: Int) {
        setSummaryResource(titleRes)
    }

    /**
     * Reports the current state now, without waiting for the next throttled notification.
     */
    fun deliver() {
        report()
    }
}
