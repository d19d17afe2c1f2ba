/*
 * Creates a certificate for the requested email while driving a progress listener: a busy message
 * is shown on the main thread, creation runs on the default dispatcher, and the listener is
 * finished on the main thread with a success message or a failure message.
 */
package com.fenbeno.share

import android.app.Activity
import app.common.ProgressListener
import app.common.res.R
import app.data.security.Security
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CertificateGenerator(
    private val activity: Activity,
    private val security: Security,
    private val requestedEmail: String
) {
    suspend fun generateCertificate(progress: ProgressListener) {
        withContext(Dispatchers.Main) {
            progress.update(
                activity.getString(R.string.generating_certificate),
                true
            )
        }
        try {
            withContext(Dispatchers.Default) {
                security.createCertificate(requestedEmail)
            }
            withContext(Dispatchers.Main) {
                SynchronizationService.r(activity, true)
                progress.finish(activity.getString(R.string.generating_certificate_success))
            }
        } catch (e: Exception) {
            // Exceptions from creation or from the success step both land here, so the listener is
            // still finished when creation throws.
            withContext(Dispatchers.Main) {
                progress.finish(activity.getString(R.string.certificate_generation_failed,
                        e.localizedMessage))
            }
        }
    }
}
