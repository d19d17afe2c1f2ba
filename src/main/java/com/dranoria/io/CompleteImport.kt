package com.dranoria.io

import com.dranoria.waypoints.ProgressState

/**
 * Forwards the imported tracker and its source unchanged to completeImport.
 */
internal fun ImportFragment.completeImport(imported: ProgressState, source: ContentSource) {
    completeImport(imported, source)
}
