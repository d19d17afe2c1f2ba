/*
 * Shows progress messages in a HintView: the spinner is shown only for blocking messages,
 * completion adds a close button that hides the view, and progress values are ignored.
 */
package com.dranoria

class HintViewProgressCallback(val hintView: HintView) : ProgressCallback {

    override fun onComplete(message: CharSequence) {
        hintView.setProgress(false)
        hintView.setMessageText(message)
        hintView.setButton(GpsResources.Strings.close_text) {
            hintView.hide()
        }
    }

    override fun onProgress(progress: Double) {
    }

    override fun showMessage(message: CharSequence, blocking: Boolean) {
        hintView.setProgress(blocking)
        hintView.setMessageText(message)
    }
}
