/*
 * Shows a raw help resource through the inherited resource browser, addressed by the URI stored as
 * the intent's data, and can reveal a cancel/confirm button row that ends the activity with a
 * result. Callers build the intent with one of the companion factories. Only the button variant
 * sets the extra that onCreate checks, so RESULT_OK or RESULT_CANCELED is set by a button only
 * when that variant was used.
 */
package com.dranoria.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.RawRes
import com.dranoria.BrowseResourceActivity
import com.dranoria.DranoRia

class DisclosureActivity : BrowseResourceActivity() {

    companion object {

        const val EXTRA_SHOW_BUTTONS = "showButtons"

        /**
         * The application instance, not a caller's context, supplies both the help URI and the
         * intent's component.
         */
        fun createIntent(@RawRes resourceId: Int): Intent {
            val uri = WebViewSupport.helpUri(DranoRia.getInstance(), resourceId)
            val intent = Intent(DranoRia.getInstance(), DisclosureActivity::class.java)
            intent.data = uri
            return intent
        }

        fun createIntentWithButtons(@RawRes resourceId: Int): Intent {
            val uri = WebViewSupport.helpUri(DranoRia.getInstance(), resourceId)
            val intent = Intent(DranoRia.getInstance(), DisclosureActivity::class.java)
            intent.data = uri
            intent.putExtra(EXTRA_SHOW_BUTTONS, true)
            return intent
        }

        /**
         * Launches without the buttons extra, so the button row stays hidden.
         */
        fun start(context: Context, @RawRes resourceId: Int) {
            context.startActivity(createIntent(resourceId))
        }

        /**
         * Each handler sets the result before finish() so it is delivered to the launching
         * activity.
         */
        private fun onCancel(activity: DisclosureActivity, view: View) {
            activity.setResult(RESULT_CANCELED)
            activity.finish()
        }

        private fun onConfirm(activity: DisclosureActivity, view: View) {
            activity.setResult(RESULT_OK)
            activity.finish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to false, so intents from createIntent or start leave the button row at the
        // visibility the layout gives it.
        if (intent.getBooleanExtra(EXTRA_SHOW_BUTTONS, false)) {
            binding.buttons.visibility = View.VISIBLE
            binding.negative.setOnClickListener { onCancel(this, it) }
            binding.positive.setOnClickListener { onConfirm(this, it) }
        }
    }

}
