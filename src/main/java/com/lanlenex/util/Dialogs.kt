/*
 * Builds an AlertDialog and lets the caller configure it with the builder as the receiver of
 * block, then either returns the dialog without showing it or shows it at once.
 */
package com.lanlenex.util

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * A convenience class to directly create [AlertDialog]s.
 */
object Dialogs {
    fun create(context: Context, block: AlertDialog.Builder.() -> Unit): AlertDialog {
        with(AlertDialog.Builder(context)) {
            block()
            return create()
        }
    }

    fun show(context: Context, block: AlertDialog.Builder.() -> Unit) {
        with(AlertDialog.Builder(context)) {
            block()
            show()
        }
    }
}
