/*
 * Wraps the fragment's open-click handler as a no-argument function object.
 */
package com.dranoria.io

internal class OpenClickedAction(private val receiver: ImportFragment) : () -> Unit {

    override operator fun invoke() {
        receiver.onOpenClicked()
    }

}
