package com.dranoria.io

import com.dranoria.waypoints.SpeedTracker

/**
 * Forwards the progress tracker unchanged to showProgress, adding no state.
 */
internal fun ImportFragment.showProgressState(progress: SpeedTracker) {
    showProgress(progress)
}
