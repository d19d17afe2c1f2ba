/*
 * Callback given to the donation license checker: when run, it reads the checker's result through
 * the stored Method and resumes the coroutine waiting in DonationPlugin.checkDonation.
 */
package com.dranoria

import com.lanlenex.util.GpsLog
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class LicenseCheckRunnable(
    private val method: Method,
    private val target: Any,
    private val continuation: Continuation<DonationPlugin.PluginState>
) : Runnable {

    /**
     * Must run at most once, since a continuation may only be resumed once.
     */
    override fun run() {
        try {
            // Only a Boolean true counts as DONATED; false, null or any other value maps to ERROR.
            val result = method.invoke(target)
            continuation.resume(
                if (result == true) {
                    DonationPlugin.PluginState.DONATED
                } else if (result == false) {
                    DonationPlugin.PluginState.ERROR
                } else {
                    DonationPlugin.PluginState.ERROR
                }
            )
        } catch (e: IllegalArgumentException) {
            GpsLog.errorWithTrace("check failed", e)
        } catch (e: IllegalAccessException) {
            GpsLog.errorWithTrace("check failed", e)
        } catch (e: InvocationTargetException) {
            GpsLog.errorWithTrace("check failed", e)
        }

    }
}
