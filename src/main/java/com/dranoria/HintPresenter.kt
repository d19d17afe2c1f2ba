/*
 * Drives a HintView as a DisplayListener. Plain text is shown with a close button that hides the
 * view, while progress messages hide the button and may show a progress bar.
 */
package com.dranoria

import com.dranoria.GpsResources

class HintPresenter(
    val hintView: HintView
) : DisplayListener {
    override fun showText(message: CharSequence) {
        hintView.setProgress(false)
        hintView.setMessageText(message)
        hintView.setButton(GpsResources.Strings.close_text, ::hideHint)
    }

    override fun showMessage(message: CharSequence, progressBar: Boolean) {
        hintView.setProgress(progressBar)
        hintView.setMessageText(message)
        hintView.hideButton()
    }

    override fun showValue(value: Double) {

    }

    private fun hideHint() {
        hintView.hide()
    }
}
