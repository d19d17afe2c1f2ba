/*
 * Dialog listing each distinct dashboard tag as a row with its factory's title and description,
 * used in two ways. When arguments carry x and y, tapping a row adds that widget to the pinboard
 * at that point, dismisses the dialog, and the close button is hidden. Without arguments, the rows
 * act as checkboxes prefilled from the pinboard, and the close button syncs the pinboard to the
 * checked set. Checked positions survive recreation through the saved-instance bundle.
 */
package com.dranoria.dashboard

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import app.binding.MultiSelectDialogBinding
import app.binding.SelectableElementBinding
import com.dranoria.DranoRia
import com.dranoria.GpsResources

/**
 * Make checkboxes available to select values for the pinboard.
 */
class SelectValuesDialog : DialogFragment() {

    /**
     * Built when the fragment is constructed. toSet keeps first-seen order while dropping
     * duplicate tags, so positions stay stable for the adapter and the saved checked positions.
     */
    private val items = DranoRia.getInstance().dashboard.tags.toSet().toList()

    private lateinit var binding: MultiSelectDialogBinding
    private lateinit var adapter: ItemAdapter

    /**
     * Resolved on first use, after the activity's views exist; the !! throws if the activity has
     * no pinboard with that id.
     */
    private val pinboardLazy = lazy { findPinboard() }

    private val pinboard: PinboardView
        get() = pinboardLazy.value

    private fun findPinboard(): PinboardView {
        return requireActivity().findViewById<PinboardView>(GpsResources.Id.table)!!
    }

    private fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Without arguments a tap only toggles the row's check state, which the list handles
        // itself in multiple-choice mode.
        arguments?.let { arguments ->

            val x = arguments.getInt("x")
            val y = arguments.getInt("y")
            val name = items[position]
            pinboard.addWidget(DranoRia.getInstance().dashboard, name, x, y)

            dismiss()
        }
    }


    private fun isOnPinboard(item: String?): Boolean {
        // Compares by the factory's tag rather than the list entry itself; an unknown name throws
        // on the !!.
        val definition = DranoRia.getInstance().dashboard.findFactory(item!!)!!
        return pinboard.hasWidget(definition.tag)
    }

    private val itemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
        onItemClick(parent, view, position, id)
    }

    private fun collectSelection() {
        applySelection(mutableSetOf<String>().also { selection ->
            for (i in 0 until adapter.count)
                if (binding.listView.isItemChecked(i))
                    selection.add(adapter.getItem(i)!!)
        })
        dismiss()
    }

    private fun onSaveClick(view: View) {
        collectSelection()
    }

    private fun applySelection(selection: Set<String>) {
        // Example: with pinboard {A, B} and selection {B, C}, A is removed, B is left as it is,
        // and C is placed.
        val old = ArrayList<String?>(pinboard.getWidgetNames())
        old.removeAll(selection)
        for (name in old) {
            pinboard.removeWidgetsNamed(name!!)
        }
        selection.forEach {
            // Widgets already on the pinboard are not placed a second time.
            if (!pinboard.hasWidget(it)) {
                pinboard.placeWidget(DranoRia.getInstance().dashboard, it)
            }
        }
    }

    /**
     * Resource id 0 is never used because getView builds its own row layout; recycled rows are
     * rebound instead of inflated again.
     */
    private inner class ItemAdapter(context: Context) : ArrayAdapter<String>(context, 0, items) {

        private val inflater = LayoutInflater.from(context)

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            val widgetRowBinding: SelectableElementBinding
            if (convertView == null) {
                widgetRowBinding = SelectableElementBinding.inflate(inflater, parent, false)
            } else {
                widgetRowBinding = SelectableElementBinding.bind(convertView)
            }

            widgetRowBinding.indicator.setBackgroundResource(GpsResources.Drawable2.unselected)

            val definition = DranoRia.getInstance().dashboard.findFactory(items[position])!!
            widgetRowBinding.title.setText(definition.title)
            widgetRowBinding.description.setText(definition.description)

            return widgetRowBinding.root
        }

        /**
         * ArrayAdapter uses the position as the id, which stays stable because items never
         * changes.
         */
        override fun hasStableIds(): Boolean {
            return true
        }
    }

    val checkedPositions: IntArray
        get() {
            // The sparse array can hold false entries for rows that were checked and then
            // unchecked, so only true values are kept.
            val checked = binding.listView.checkedItemPositions
            val ar = ArrayList<Int>(checked.size())
            for (i in 0 until checked.size()) {
                if (checked.valueAt(i)) {
                    ar.add(checked.keyAt(i))
                }
            }
            return ar.toIntArray()
        }

    val itemCount: Int
        get() = adapter.count

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putIntArray(SELECTED_ITEMS_KEY, checkedPositions)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        view.apply {
            // Init list content.
            binding.closeButton.setOnClickListener { onSaveClick(it) }
            binding.listView.adapter = adapter
            // Multiple-choice mode must be set before the setItemChecked calls below, which
            // ListView ignores while the choice mode is none.
            binding.listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
            binding.listView.onItemClickListener = itemClickListener
            binding.descriptionText.setText(GpsResources.Strings.select_values_description)
            // Restore the state if we have one.
            if (savedInstanceState == null) {
                for (i in 0 until adapter.count) {
                    binding.listView.setItemChecked(i, isOnPinboard(adapter.getItem(i)))
                }
            } else {
                // Restores only the saved positions; every other row starts unchecked.
                val positions = savedInstanceState.getIntArray(SELECTED_ITEMS_KEY)!!
                for (pos in positions) {
                    binding.listView.setItemChecked(pos, true)
                }
            }
            if (arguments != null) {
                // In placement mode a tap already adds the widget and dismisses, so the save
                // button is not offered.
                binding.closeButton.visibility = View.GONE
            }
        }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStyle(DialogFragment.STYLE_NO_TITLE, GpsResources.Style2.Theme_Default_Dialog)
        // Created before the view, since onViewCreated assigns it to the list; setStyle above has
        // to come before the dialog is built.
        adapter = ItemAdapter(requireActivity())
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The dialog exists at this point only when the fragment is shown as a dialog; otherwise
        // the !! throws.
        dialog!!.setCancelable(true)
        binding = MultiSelectDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    companion object {
        /**
         * Prefixed with the class name so the key does not clash with other entries in the shared
         * bundle.
         */
        private val SELECTED_ITEMS_KEY = SelectValuesDialog::class.java.name + "#SelectedItems"
    }
}
