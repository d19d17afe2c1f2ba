package com.dranoria.io

import com.dranoria.waypoints.SpeedTracker

/**
 * Forwards the progress tracker unchanged to deliver, adding no state.
 */
internal fun ImportFragment.showProgressState(progress: SpeedTracker) {
    deliver(progress)
}
