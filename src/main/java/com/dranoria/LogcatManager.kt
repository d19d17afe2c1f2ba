/*
 * Starts or stops a background logcat process that writes the device log to a file in the
 * configured log storage, following the debug logging preference each time syncLogcat is called.
 */
package com.dranoria

import android.content.Context
import com.dranoria.util.StoragePath
import com.lanlenex.codegen.AbsPreferenceContainer
import com.lanlenex.util.GpsLog
import java.io.IOException

object LogcatManager {

    private var logcatProcess: Process? = null

    @JvmStatic
    fun syncLogcat(context: Context?) {
        val preferenceContainer = AbsPreferenceContainer.newInstance(context)
        if (preferenceContainer.isDebugLogging) {

            // Only one process is kept; if one is already running, nothing new starts.
            if (logcatProcess == null) {
                try {
                    val path = StoragePath.fromPreferences()
                    val outputFile = path.fileFor(StoragePath.Type.LOG, "gpse.log")
                    // Output rotates every 5000 kilobytes in the long format; if exec throws, the
                    // field stays null and the next sync tries again.
                    logcatProcess =
                        Runtime.getRuntime().exec(
                            arrayOf(
                                "logcat",  // Runs Logcat.
                                "-r",  // Rotates the log every <kbytes> of output.
                                "5000",
                                "-v",  // Sets the log print <format>.
                                "long",
                                "-f",  // Writes log message output to <file>.
                                outputFile.absolutePath
                            )
                        )
                } catch (e: IOException) {
                    GpsLog.errorWithTrace("Failed to start logging", e)
                }
            }

        } else {
            // Turning the preference off kills the running process and clears the field, so a
            // later sync can start another.
            logcatProcess?.also {
                it.destroy()
                logcatProcess = null
            }
        }
    }
}
