package com.lanlenex.datastore

import android.app.Activity
import androidx.fragment.app.Fragment
import com.dranoria.DranoRia

/**
 * Execute the given block of code that requires access to data.
 * If the data are not available, the storage error is shown.
 *
 * This function only catches [DataUnavailableException]. NEVER use this
 * function to silence errors you do not want to handle.
 * @param block The code block.
 */
@Suppress("unused")
suspend fun Fragment.suspendWithData(block: suspend () -> Unit) {
    try {
        // Only DataUnavailableException is caught. Every other exception, including coroutine
        // cancellation, still propagates to the caller.
        block()
    } catch (e: DataUnavailableException) {
        DranoRia.showStorageError(e)
    }
}


/**
 * Execute the given block of code that requires access to data or notify
 * the activity if data are not available.
 *
 * This function only catches [DataUnavailableException]. NEVER use this
 * function to silence errors you do not want to handle.
 */
@Suppress("unused")
inline fun Activity.withDataOrNotifyActivity(block: () -> Unit) {
    try {
        // Because the function is inline, a return inside block returns from the calling function.
        block()
    } catch (e: DataUnavailableException) {
        // The activity overload passes itself to showStorageError; the fragment variants use the
        // overload without a receiver.
        DranoRia.showStorageError(this, e)
    }
}


/**
 * Execute the given block of code that requires access to data. If the
 * data are not available, the storage error is shown.
 *
 * This function only catches [DataUnavailableException]. NEVER use this
 * function to silence errors you do not want to handle.
 */
@Suppress("unused")
inline fun Fragment.withDataOrNotifyFragment(block: () -> Unit) {
    try {
        block()
    } catch (e: DataUnavailableException) {
        DranoRia.showStorageError(e)
    }
}
