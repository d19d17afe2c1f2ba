/*
 * Adapts onStartClicked into a () -> Unit callable bound to one fragment.
 */
package com.dranoria.io

internal class StartClickedAction(private val receiver: ImportFragment) : () -> Unit {

    override operator fun invoke() {
        receiver.onStartClicked()
    }

}
