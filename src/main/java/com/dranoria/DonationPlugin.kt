/*
 * Checks for the donation plugin by loading a license checker class through PluginManager's class
 * loader and calling it reflectively, suspending the caller until a PluginState is known. A
 * missing class gives NOT_FOUND and a reflection failure gives ERROR right away. Otherwise the
 * result arrives later through LicenseCheckRunnable, which the checker receives as its callback.
 */
package com.dranoria

import android.content.Context
import com.lanlenex.util.GpsLog
import java.lang.reflect.InvocationTargetException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object DonationPlugin {

    enum class PluginState { DONATED, NOT_FOUND, ERROR }

    // CHECKSTYLE:OFF
    const val PLUGIN_PACKAGE = "com.lanlenex.dranoria.plugin.donation"
    // CHECKSTYLE:ON

    private const val CHECK_FAILED_MESSAGE = "check failed"

    /**
     * The passed Context only feeds PluginManager; the checker itself is built with the instance
     * from DranoRia.getInstance().
     */
    suspend fun checkDonation(c: Context?): PluginState = suspendCoroutine { continuation ->
        GpsLog.debug("Checking")
        val pm = PluginManager(c)
        val loader = pm.classLoader
        try {
            // Passing true initializes the class, so its static setup runs during this lookup.
            val cTarget = Class.forName(
                "com.lanlenex.dranoria.plugin.donation.CheckDonationLicense", true,
                loader
            ) as Class<Any>

            val constructor = cTarget.getConstructor(Context::class.java)
            val target = constructor.newInstance(DranoRia.getInstance())
            val mCheck = cTarget.getMethod("checkLicense", Runnable::class.java)
            val mResult = cTarget.getMethod("getResult")

            // The runnable carries the continuation and the getResult method, so the result can be
            // read and the coroutine resumed when the checker runs it.
            val asyncTask = LicenseCheckRunnable(mResult, target, continuation)
            mCheck.invoke(target, asyncTask)
        } catch (e: ClassNotFoundException) {
            GpsLog.info("Failed to load license checker")
            continuation.resume(PluginState.NOT_FOUND)
        } catch (e: SecurityException) {
            GpsLog.errorWithTrace(CHECK_FAILED_MESSAGE, e)
            continuation.resume(PluginState.ERROR)
        } catch (e: NoSuchMethodException) {
            GpsLog.errorWithTrace(CHECK_FAILED_MESSAGE, e)
            continuation.resume(PluginState.ERROR)
        } catch (e: IllegalArgumentException) {
            GpsLog.errorWithTrace(CHECK_FAILED_MESSAGE, e)
            continuation.resume(PluginState.ERROR)
        } catch (e: InstantiationException) {
            GpsLog.errorWithTrace(CHECK_FAILED_MESSAGE, e)
            continuation.resume(PluginState.ERROR)
        } catch (e: IllegalAccessException) {
            GpsLog.errorWithTrace(CHECK_FAILED_MESSAGE, e)
            continuation.resume(PluginState.ERROR)
        } catch (e: InvocationTargetException) {
            GpsLog.errorWithTrace(CHECK_FAILED_MESSAGE, e)
            continuation.resume(PluginState.ERROR)
        }
    }

}
