/*
 * Builds a dialog whose title and HTML body come from resource ids in the fragment arguments.
 * Continue posts an empty fragment result under the tagFor key, while Not now cancels and clears
 * any result under that key.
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

/**
 * A dialog showing HTML contents.
 */
class HtmlDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        return Dialogs.create(context) {
            setIcon(R.drawable.ic_my_location_24)
            setTitle(requireArguments().getInt(TITLE_RES_KEY))
            // requireArguments throws if no arguments were set, and a missing key reads as 0,
            // which is not a valid resource id.
            val rawStream = requireContext().resources.openRawResource(requireArguments().getInt(CONTENT_RES_KEY))
            val text = rawStream.use { it.bufferedReader().readText() }
            setMessage(Html.fromHtml(text))
            // Called when the user clicked "Not now".
            setNegativeButton(R.string.not_now_text) { dialogInterface, _ ->
                dialogInterface.cancel()
                clearFragmentResult(tagFor(this@HtmlDialogFragment))
            }
            // Called when the user clicked "Continue".
            setPositiveButton(R.string.continue_text) { dialogInterface, _ ->
                dialogInterface.dismiss()
                setFragmentResult(tagFor(this@HtmlDialogFragment), Bundle())
            }
        }
    }

    companion object {
        const val TITLE_RES_KEY = "titleRes"
        const val CONTENT_RES_KEY = "contentRes"

        /**
         * hashCode() here is the companion object's, so the key depends only on the fragment's
         * class within one process.
         */
        fun tagFor(fragment: Fragment): String = fragment.javaClass.name + "::" + hashCode().toString(16)
    }
}
