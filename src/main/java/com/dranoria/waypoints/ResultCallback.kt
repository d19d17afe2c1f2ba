package com.dranoria.waypoints

/**
 * Receives the progress of a long task.
 */
interface ResultCallback {
    fun deliver(status: SpeedTracker)
}
