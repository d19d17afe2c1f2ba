/*
 * A dialog for editing a stream's name and starred flag. show passes the stream's Uri in the
 * arguments, and onSaveInstanceState keeps it in the saved bundle across recreation. onViewCreated
 * takes the Uri from whichever source applies and loads the stream inside
 * withDataOrNotifyFragment, then fills the views. The save action writes the edited name back and
 * saves it when a stream is loaded, then dismisses the dialog in either case.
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
import app.binding.StreamPropertiesBinding
import com.dranoria.DatastoreManager
import com.dranoria.GpsResources
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.fenbeno.model.DomainModel
import com.lanlenex.datastore.withDataOrNotifyFragment
import androidx.viewbinding.ViewBinding

class StreamPropertiesFragment : DialogFragment(), ActionHost {
    private var stream: DomainModel.Stream? = null
    private lateinit var binding: StreamPropertiesBinding
    private val delegate = PermissionBinder()

    init {
        // Registered during construction. The PermissionBinder gets the activity and binding
        // later, in onAttach and onCreateView.
        runWithPermission(GpsResources.Id.save) { saveAction() }
    }

    private fun saveAction() {
        if (stream != null) {
            saveName()
        }
        dismiss()
    }

    private fun loadStream(uri: Uri?) {
        if (uri != null) {
            stream = DatastoreManager.fromUri(uri, DomainModel.Stream::class.java)
        }
        // refreshViews dereferences stream, so by this point a stream must be loaded from this Uri
        // or from an earlier call.
        refreshViews()
    }

    private fun saveName() {
        // Only the name is copied from the views here. The starred view was given the stream
        // object itself in refreshViews.
        stream!!.name = binding.name.text.toString()
        stream!!.save()
    }

    private fun refreshViews() {
        binding.starred.bind(stream)
        binding.name.setText(stream!!.name)
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        // Only the Uri is kept, and the stream is loaded again from the store on recreation. This
        // needs a stream to be loaded at save time.
        bundle.putParcelable(ARG_STREAM, stream!!.uri)
        super.onSaveInstanceState(bundle)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The saved bundle takes precedence over the arguments, so after recreation the Uri saved
        // in onSaveInstanceState is used.
        val uri: Uri? = if (bundle != null) {
            bundle.getParcelable(ARG_STREAM)
        } else if (arguments != null) {
            requireArguments().getParcelable(ARG_STREAM)
        } else {
            null
        }
        withDataOrNotifyFragment { loadStream(uri) }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        delegate.attach(activity)
    }

    override fun bindBinding(binding: ViewBinding) {
        delegate.bindBinding(binding)
    }

    override fun hasPermission(i: Int): Boolean {
        return delegate.hasPermission(i)
    }

    override fun runWithPermission(i: Int, block: () -> Unit) {
        delegate.runWithPermission(i, block)
    }

    override fun bindActions(view: View) {
        delegate.bindActions(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // dialog is only present when the fragment is shown as a dialog, as show does. Otherwise
        // the !! throws.
        dialog!!.setTitle(GpsResources.Strings.properties_title)
        binding = StreamPropertiesBinding.inflate(inflater, group, false)
        bindBinding(binding)
        return binding.root
    }

    companion object {
        private const val TAG = "fragment_stream_properties"

        private const val ARG_STREAM = "stream"

        /**
         * fm must not be null. TAG is the name the dialog is registered under in the manager.
         */
        fun show(fm: FragmentManager?, stream: DomainModel.Stream) {
            val props = StreamPropertiesFragment()
            val args = Bundle()
            args.putParcelable(ARG_STREAM, stream.uri)
            props.arguments = args

            props.show(fm!!, TAG)
        }
    }
}
