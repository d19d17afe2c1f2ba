/*
 * A dialog to rename a stream, which also shows the stream's stats. show() passes the stream URI
 * in the arguments. onViewCreated takes the URI from saved state first, then from the arguments,
 * and resolves it to a Stream through DataStores inside withData before filling the views. The
 * save action writes the edited name back, saves, and dismisses. onSaveInstanceState stores the
 * URI so that a recreated dialog reloads the same stream.
 */
package com.dranoria.streams

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dranoria.DataStores
import com.dranoria.R
import com.dranoria.util.ActionDelegate
import com.dranoria.util.ActionHost
import com.fenbeno.model.DomainModel
import com.lanlenex.datastore.withData
import databinding.FragmentStreamPropertiesBinding

class StreamPropertiesDialog : DialogFragment(), ActionHost by ActionDelegate() {
    private lateinit var binding: FragmentStreamPropertiesBinding
    private var stream: DomainModel.Stream? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The `dialog!!` assumes the fragment is being shown as a dialog rather than embedded.
        dialog!!.setTitle(R.string.properties_title)
        binding = FragmentStreamPropertiesBinding.inflate(inflater, container, false)
        bind(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The saved state wins over the arguments the dialog was shown with
        val streamUri: Uri? = if (savedInstanceState == null) if (arguments == null) null else requireArguments().getParcelable(
            STREAM_KEY) else savedInstanceState.getParcelable(STREAM_KEY)
        withData(this) {
            if (streamUri != null) {
                stream = DataStores[streamUri, DomainModel.Stream::class.java]
            }
            // updateViews needs stream to be non-null here for the name field.
            updateViews()
        }
    }

    private fun updateViews() {
        // The stats receive the nullable stream as is, while the name line below requires it to be
        // non-null.
        binding.stats.update(stream)
        binding.name.setText(stream!!.name)
    }

    private fun saveChanges() {
        stream!!.name = binding.name.text.toString()
        stream!!.save()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saving state requires the stream to have been loaded already.
        outState.putParcelable(STREAM_KEY, stream!!.uri)
        super.onSaveInstanceState(outState)
    }

    init {
        addAction(R.id.save) {
            // Without a loaded stream, save only dismisses the dialog.
            if (stream != null) {
                saveChanges()
            }
            dismiss()
        }
    }

    companion object {
        private const val TAG = "fragment_stream_properties"
        private const val STREAM_KEY = "stream"
        /**
         * The manager must be non-null, since it is forced with `!!` before showing.
         */
        fun show(manager: FragmentManager?, stream: DomainModel.Stream) {
            val dialog = StreamPropertiesDialog()
            val bundle = Bundle()
            bundle.putParcelable(STREAM_KEY, stream.uri)
            dialog.arguments = bundle
            dialog.show(manager!!, TAG)
        }
    }
}
