/*
 * A fragment for the trash whose clear action calls clearTrash on the hosting ViewStreamActivity.
 * setValue stores the StreamHolder, but nothing else in this fragment reads it.
 */
package com.dranoria.streams

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.dranoria.R
import com.dranoria.util.ActionDelegate
import com.dranoria.util.ActionHost
import com.dranoria.util.ValueHolder
import databinding.FragmentTrashBinding

class TrashFragment : Fragment(), ValueHolder<StreamHolder>, ActionHost by ActionDelegate() {
    private lateinit var binding: FragmentTrashBinding
    private var streamMode: StreamHolder? = null

    init {
        // The host is cast to ViewStreamActivity, so under any other activity this throws
        // ClassCastException.
        addAction(R.id.clear) {
            (requireActivity() as ViewStreamActivity).clearTrash()
        }
    }

    override fun setValue(value: StreamHolder?) {
        streamMode = value
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): LinearLayout {
        binding = FragmentTrashBinding.inflate(inflater, container, false)
        bind(binding)
        return binding.root
    }
}
