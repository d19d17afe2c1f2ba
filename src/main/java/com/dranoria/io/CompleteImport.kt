package com.dranoria.io

import com.dranoria.waypoints.SpeedTracker

/**
 * Forwards the imported tracker and its source unchanged to onImportComplete.
 */
internal fun ImportFragment.completeImport(imported: SpeedTracker, source: ContentSource) {
    onImportComplete(imported, source)
}
