/*
 * Adapts onStopClicked into a () -> Unit callable bound to one fragment.
 */
package com.dranoria.io

internal class StopClickedAction(private val receiver: ImportFragment) : () -> Unit {

    override operator fun invoke() {
        receiver.onStopClicked()
    }

}
