/*
 * Passes the fragment's stored resultIntent to showImportResult for display.
 */
package com.dranoria.io

internal fun ImportFragment.applyResultIntent() {
    showImportResult(resultIntent)
}
