/*
 * Replaces the stop watch's tap with a StopWatchDialog fragment whose arguments carry the resolved
 * title and the token's code as strings.
 */
package com.dranoria.dashboard

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.lanlenex.ninja.StopWatch
import com.lanlenex.ninja.Token
import com.lanlenex.ninja.toExpression

/**
 * A stop watch value whose tap opens the StopWatchDialog for its token.
 */
class StopWatchValue2(
    mgr: ValueManager, private val token: Token<StopWatch>, context: Context, tag: String,
    private val titleId: Int
) : StopWatchValue(mgr, token.toExpression(), context, tag, titleId) {

    override fun onTap(view: View) {
        // The cast throws unless the tapped view's context is an AppCompatActivity, whose fragment
        // manager shows the dialog.
        val activity = view.context as AppCompatActivity
        val dialog = StopWatchDialog()
        dialog.arguments = Bundle().apply {
            putString(StopWatchDialog.TITLE_ARG, activity.getString(titleId))
            // The dialog gets the token's code, a string, rather than the expression built from
            // it.
            putString(StopWatchDialog.EXPRESSION_ARG, token.code)
        }
        dialog.show(activity.supportFragmentManager, "stop_watch")
    }
}
