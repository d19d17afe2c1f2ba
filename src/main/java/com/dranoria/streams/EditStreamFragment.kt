/*
 * Dialog for editing a stream's description. The stream Uri comes from the arguments set by show()
 * or, after recreation, from saved state under the same key. onViewCreated loads the stream and
 * fills the description field. Save writes the text back, saves the stream, updates its tags and
 * dismisses; cancel only dismisses. Handlers are registered in init through a PermissionBinder,
 * and the binding is handed to it in onCreateView.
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
import com.dranoria.DatastoreManager
import com.dranoria.R
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.fenbeno.model.DomainModel
import com.fenbeno.model.TagSupport
import com.lanlenex.datastore.withDataOrNotifyFragment
import app.binding.StreamDescriptionBinding

class EditStreamFragment : DialogFragment(), ActionHost {
    private lateinit var binding: StreamDescriptionBinding

    /**
     * Declared above init because the init block's runWithPermission calls already use it.
     */
    private val actionDelegate = PermissionBinder()

    /**
     * Set only by loadStream; saveChanges and onSaveInstanceState read it, so reaching them before
     * a load throws.
     */
    private lateinit var stream: DomainModel.Stream

    init {
        runWithPermission(R.id.save) { saveChanges() }
        runWithPermission(R.id.cancel) { cancelEdit() }
    }

    private fun saveChanges() {
        // The escaped text becomes the description, while the tags are computed from the field's
        // displayed text after the save.
        stream.description = binding.description.escapedText
        stream.save()
        TagSupport.updateTags(stream, binding.description.text)
        dismiss()
    }

    private fun cancelEdit() {
        dismiss()
    }

    private fun loadStream(uri: Uri) {
        // The !! throws when the Uri resolves to no stream.
        stream = DatastoreManager.fromUri(uri, DomainModel.Stream::class.java)!!
        binding.description.escapedText = stream.description
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(STREAM_KEY, stream.uri)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Saved state is checked before the arguments so that a recreated dialog reloads the
        // stream it last saved; if neither holds a Uri, nothing is loaded.
        val streamUri: Uri? = if (savedInstanceState != null) {
            savedInstanceState.getParcelable(STREAM_KEY)
        } else if (arguments != null) {
            requireArguments().getParcelable(STREAM_KEY)
        } else null

        streamUri?.let { withDataOrNotifyFragment { loadStream(it) } }
    }

    override fun attach(activity: Activity) {
        actionDelegate.attach(activity)
    }

    override fun bindBinding(viewBinding: ViewBinding) {
        actionDelegate.bindBinding(viewBinding)
    }

    override fun hasPermission(mode: Int): Boolean =
        actionDelegate.hasPermission(mode)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Relies on the dialog already existing; DialogFragment creates it before onCreateView
        // when the fragment is shown as a dialog.
        dialog!!.setTitle(R.string.edit_stream_description_title)
        binding = StreamDescriptionBinding.inflate(inflater, container, false)

        bindBinding(binding)

        return binding.root
    }

    override fun runWithPermission(id: Int, block: () -> Unit) {
        actionDelegate.runWithPermission(id, block)
    }

    override fun bindActions(view: View) {
        actionDelegate.bindActions(view)
    }

    companion object {
        private const val STREAM_KEY = "stream"

        @JvmStatic
        fun show(fm: FragmentManager, thread: DomainModel.Stream) {
            val fragment = EditStreamFragment()
            val args = Bundle().apply {
                putParcelable(STREAM_KEY, thread.uri)
            }
            fragment.arguments = args
            fragment.show(fm, "fragment_thread_properties")
        }
    }
}
