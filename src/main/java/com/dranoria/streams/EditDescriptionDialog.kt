/*
 * Dialog that edits a stream's description text. show puts the stream URI in the arguments.
 * onViewCreated reads that URI from saved state if there is one, otherwise from the arguments,
 * then loads the stream and fills the text field. Save stores the escaped text, saves the stream,
 * updates its tags from the raw text and dismisses. onSaveInstanceState keeps the URI so a
 * recreated dialog reloads the same stream.
 */
package com.dranoria.streams

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.dranoria.DataStores
import com.dranoria.R
import com.dranoria.util.ActionDelegate
import com.dranoria.util.ActionHost
import com.fenbeno.model.DomainModel
import com.fenbeno.model.TagSupport
import com.lanlenex.datastore.withData
import databinding.EditDescriptionBinding

class EditDescriptionDialog : DialogFragment(), ActionHost {
    private lateinit var binding: EditDescriptionBinding
    private val actions = ActionDelegate()

    /**
     * Assigned only when a URI was found. Saving or saving instance state before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var stream: DomainModel.Stream

    init {
        addAction(R.id.save) {
            // The escaped form is persisted, while tags on the next lines come from the unescaped
            // text.
            stream.description = binding.description.escapedText
            stream.save()
            TagSupport.updateTags(stream, binding.description.text)
            dismiss()
        }

        addAction(R.id.cancel) {
            dismiss()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(STREAM_KEY, stream.uri)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state wins over arguments, so a recreated dialog ignores its original arguments.
        val uri = when {
            savedInstanceState == null -> arguments?.getParcelable<Uri>(STREAM_KEY)
            else -> savedInstanceState.getParcelable<Uri>(STREAM_KEY)
        }
        if (uri != null) withData(this) {
            // The non-null assertion throws if no stream matches the URI.
            stream = DataStores.find(uri, DomainModel.Stream::class.java)!!
            binding.description.setEscapedText(stream.description)
        }
    }

    override fun setBinding(binding: ViewBinding) = actions.setBinding(binding)

    override fun addAction(id: Int, block: () -> Unit) = actions.addAction(id, block)

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        actions.onAttach(activity)
    }

    override fun hasAction(id: Int) = actions.hasAction(id)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The non-null assertion assumes the fragment is being shown as a dialog. The title is set
        // before the content is inflated.
        dialog!!.setTitle(R.string.edit_stream_description_title)
        binding = EditDescriptionBinding.inflate(inflater, container, false).also { setBinding(it) }
        return binding.root
    }

    override fun bindActions(view: View) {
        actions.bindActions(view)
    }

    companion object {
        private const val STREAM_KEY = "stream"

        @JvmStatic
        fun show(fm: FragmentManager, thread: DomainModel.Stream) {
            val dialog = EditDescriptionDialog()
            dialog.arguments = Bundle().apply {
                putParcelable(STREAM_KEY, thread.uri)
            }
            // The tag lets the fragment manager find this dialog again.
            dialog.show(fm, "fragment_thread_properties")
        }
    }
}
