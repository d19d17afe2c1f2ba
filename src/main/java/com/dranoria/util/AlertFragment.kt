/*
 * Shows an alert whose title and HTML body come from resource ids in the arguments, with the body
 * read as text from a raw resource. Continue dismisses the dialog and sets an empty fragment
 * result under tagFor's key; Not now cancels it and clears any result still pending under that
 * key.
 */
package com.dranoria.util

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.setFragmentResult
import com.dranoria.R
import com.lanlenex.util.Dialogs

class AlertFragment : DialogFragment() {

    companion object TagHelper {

        const val TITLE_RES_KEY = "titleRes"
        const val CONTENT_RES_KEY = "contentRes"

        // Result key for the alert; the hash is taken from this companion, not from the fragment.
        fun tagFor(fragment: Fragment) = "${fragment.javaClass.name}::${hashCode().toString(16)}"

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialogs.create(requireContext()) {
            setIcon(R.drawable.ic_my_location_24)
            setTitle(requireArguments().getInt(TITLE_RES_KEY))
            // use closes the raw stream once its whole text has been read.
            val content = requireContext().resources.openRawResource(requireArguments().getInt(CONTENT_RES_KEY)).use { input ->
                input.bufferedReader().readText()
            }
            this.setMessage(Html.fromHtml(content))
            setNegativeButton(R.string.not_now_text) { dialog, _ ->
                dialog.cancel()
                clearFragmentResult(tagFor(this@AlertFragment))
            }
            setPositiveButton(R.string.continue_text) { dialog, _ ->
                dialog.dismiss()
                // The empty Bundle carries no data; receiving a result under this key is itself
                // the Continue signal.
                setFragmentResult(tagFor(this@AlertFragment), Bundle())
            }
        }
    }

}
