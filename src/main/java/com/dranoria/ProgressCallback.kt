package com.dranoria

/**
 * Receives the progress of a long task: messages, a progress value and the completion.
 */
interface ProgressCallback {

    fun onComplete(message: CharSequence)

    fun onProgress(progress: Double)

    fun showMessage(message: CharSequence, blocking: Boolean)
}
