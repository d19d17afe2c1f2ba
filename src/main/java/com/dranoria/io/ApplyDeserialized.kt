package com.dranoria.io

import com.dranoria.waypoints.SpeedTracker

/**
 * Replaces any earlier resultIntent with what deserializeWith returns for this source.
 */
internal fun ImportFragment.applyDeserialized(source: ContentSource, state: SpeedTracker) {
    resultIntent = deserializeWith(source, state)
}
