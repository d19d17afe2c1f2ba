/*
 * Shows the storage locations from a view model shared with the activity, lets the user pick one,
 * and on the select action saves its path, tells the hosting activity and starts a conversion.
 * Each emission of storageState replaces the list contents and re-checks the row whose file
 * matches the current selection. Tapping a row only records the choice in the view model. The
 * select action is registered through runWithPermission and proceeds only when the view model
 * reports a selection.
 */
package com.dranoria.home

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.SelectStorageBinding
import app.binding.StorageItemBinding
import com.dranoria.Preferences
import com.dranoria.R
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.lanlenex.codegen.preferencesFromFragment
import kotlinx.coroutines.launch

class SelectStoragePathFragment : Fragment(), ActionHost by PermissionBinder() {
    private val viewModel: SelectStorageViewModel by activityViewModels()
    private val preferences: Preferences by preferencesFromFragment()

    private lateinit var binding: SelectStorageBinding
    private lateinit var adapter: ArrayAdapter<StorageLocationElement>

    init {
        setHasOptionsMenu(true)
        // Registered at construction, so it exists before bindActions runs in onViewCreated.
        runWithPermission(R.id.select) { confirmSelection() }
    }

    private fun confirmSelection() {
        // With no selection the action does nothing.
        if (viewModel.findSelectedOption() != null) {
            applySelection()
        }
    }

    private fun onItemSelected(position: Int) {
        val option = adapter.getItem(position)
        // Disabled rows (no file) do not fire ListView clicks, so a tapped row normally carries a
        // file.
        viewModel.setSelectedStorage(option?.file)
        // Forces the options menu to be rebuilt so it reflects the new selection.
        requireActivity().invalidateOptionsMenu()
    }

    private fun applySelection() {
        // Non-null is guaranteed only because confirmSelection checks first.
        val selectedStorage = viewModel.findSelectedOption()!!
        preferences.storagePath = selectedStorage.filePath
        preferences.apply()
        (activity as OnSelectionChangedListener).onStorageSelected(selectedStorage)
        // The path is stored and the activity notified before the conversion starts.
        viewModel.runConversion(requireActivity())
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindActions(view)

        val layoutItem = R.layout.storage_location_element
        adapter = object : ArrayAdapter<StorageLocationElement>(requireContext(), layoutItem) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // Reuses a recycled row when ListView offers one, instead of inflating a new one.
                val binding = if (convertView == null) {
                    StorageItemBinding.inflate(layoutInflater, parent, false)
                } else {
                    StorageItemBinding.bind(convertView)
                }
                val item = getItem(position)!!
                binding.icon.run {
                    // Gray icons mark the rows that isEnabled rejects.
                    if (isEnabled(position))
                        applyTint()
                    else setColor(Color.LTGRAY)
                    setImageResource(item.icon)
                }
                binding.name.setText(item.name)
                binding.description.setText(item.description)
                binding.path.setText(item.filePath)
                binding.folder.setFolder(item.file)
                return binding.root
            }

            // Locations without a folder cannot be selected
            override fun isEnabled(position: Int): Boolean {
                val item = getItem(position)!!
                return item.file != null
            }
        }

        // An optional DESCRIPTION argument replaces the default message text.
        arguments?.getString(DESCRIPTION)?.let { description ->
            binding.message.text = description
        }
        binding.list.adapter = adapter
        // Single-choice mode keeps only one row checked when setItemChecked marks the selection.
        binding.list.choiceMode = ListView.CHOICE_MODE_SINGLE
        binding.list.setOnItemClickListener { _, _, position, _ ->
            onItemSelected(position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Collection waits for STARTED, which comes after onViewCreated, so adapter and
            // binding are initialized before any state is applied.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.storageState.collect { state ->
                    adapter.clear()
                    adapter.addAll(state.elements)
                    adapter.notifyDataSetChanged()
                    // For elements [A(no file), B(f1)] and selection f1, only row 1 is checked.
                    state.elements.forEachIndexed { i, element ->
                        if (element.file == state.selection) {
                            binding.list.setItemChecked(i, true)
                        }
                    }
                }
            }
        }
        // Called after the collector is launched; the result is applied once the fragment reaches
        // STARTED.
        viewModel.refreshStorageOptions()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SelectStorageBinding.inflate(inflater, container, false)
        return binding.root
    }

    companion object {
        /**
         * Argument key read in onViewCreated for the message text.
         */
        const val DESCRIPTION = "description"
    }

    interface OnSelectionChangedListener {
        fun onStorageSelected(element: StorageLocationElement)
    }
}
