/*
 * Shows long toasts from plain text or from a string resource used as a MessageFormat pattern; the
 * suspending variants switch to the main dispatcher first, so coroutines running on other threads
 * can call them.
 */
package com.lanlenex.util

import android.content.Context
import android.widget.Toast
import java.text.MessageFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Helper methods to show transient notifications.
 */
object Toasts {

    @JvmStatic
    fun showFormatted(context: Context, resId: Int, vararg args: Any?) {
        val pattern = context.resources.getString(resId)
        // With the pattern "Saved {0} files" and the argument 3, the toast reads "Saved 3 files".
        Toast.makeText(context, MessageFormat.format(pattern, *args), Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun show(context: Context, text: String?) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }

    suspend fun showSuspended(context: Context, resId: Int, args: Array<Any?>) {
        withContext(Dispatchers.Main) {
            showFormatted(context, resId, *args)
        }
    }

    suspend fun showSuspended(context: Context, text: String?) {
        withContext(Dispatchers.Main) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show()
        }
    }
}
