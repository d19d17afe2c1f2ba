package com.dranoria.io

import com.dranoria.waypoints.ProgressState

/**
 * Replaces any earlier resultIntent with what deserialize returns for this source.
 */
internal fun ImportFragment.applyDeserialized(source: ContentSource, state: ProgressState) {
    resultIntent = deserialize(source, state)
}
