/*
 * Shows the description and stats of the stream in a StreamHolder given through setValue, and
 * opens the description editor from its description action. The holder may arrive before or after
 * the view exists, so setValue refreshes only once a view is present, and onViewCreated refreshes
 * for a holder set earlier.
 */
package com.dranoria.streams

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dranoria.R
import com.dranoria.TextUtils2
import com.dranoria.util.ActionDelegate
import com.dranoria.util.ActionHost
import com.dranoria.util.ValueHolder
import com.lanlenex.datastore.withData
import databinding.FragmentStreamInfoBinding

class StreamInfoFragment : Fragment(), ValueHolder<StreamHolder>, ActionHost by ActionDelegate() {
    private var streamMode: StreamHolder? = null

    private lateinit var binding: FragmentStreamInfoBinding

    init {
        addAction(R.id.description) {
            // This needs setValue to have been called with a non-null holder, or the `!!` throws.
            EditDescriptionDialog.show(parentFragmentManager, streamMode!!.stream)
        }
    }

    override fun setValue(value: StreamHolder?) {
        streamMode = value
        // The binding is lateinit, so refreshing before onCreateView would touch an uninitialised
        // binding.
        if (view != null) {
            updateUI()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentStreamInfoBinding.inflate(inflater, container, false)
        bind(binding)
        return binding.root
    }

    private fun updateUI() {
        // With no holder set, the views keep their inflated contents.
        if (streamMode != null) {
            val doc = streamMode!!.stream
            // Only the stats update runs inside withData; the summary is set directly.
            withData(this) { binding.stats.update(doc) }
            binding.summary.text = TextUtils2.format(doc.description)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateUI()
    }
}
