/*
 * Reports failure text: the localized message when present, otherwise toString.
 */
package com.dranoria.io

internal fun ImportFragment.reportException(e: Exception) {
    reportFailure(e.localizedMessage ?: e.toString())
}
