/*
 * Shows a dialog that lets the user choose which dashboard tags appear as widgets on the
 * activity's PinboardView, listing every tag with its factory's title and description. It works in
 * one of two modes. When arguments are set, tapping a row adds that widget at the x/y cell from
 * the arguments and closes the dialog, and the close button is hidden. Otherwise the list is
 * multi-choice and the close button applies the whole checked set to the board. Adapter positions
 * index the sorted `items` snapshot, so the saved checked positions only make sense against that
 * same list.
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
import com.dranoria.GpsResources
import com.dranoria.DranoRia
import app.binding.MultiSelectDialogBinding
import app.binding.SelectableElementBinding

class SelectValueFragment : DialogFragment() {

    private lateinit var binding: MultiSelectDialogBinding
    private lateinit var adapter: ValueAdapter
    /**
     * Taken once when the fragment is constructed, so tags added later do not appear while the
     * dialog is open.
     */
    private val items = DranoRia.getInstance().dashboard.tags.toList().sorted()

    /**
     * Lazy because the activity is not attached at construction time; it throws if the activity
     * layout has no view with this id.
     */
    private val table by lazy {
        requireActivity().findViewById<PinboardView>(GpsResources.Id.table)!!
    }

    private inner class ValueAdapter(context: Context) :
            ArrayAdapter<String>(context, 0, items) {

        private val inflater = LayoutInflater.from(context)

        override fun hasStableIds(): Boolean = true

        /**
         * Reuses the recycled row through `bind` when one is given. The indicator is reset on
         * every call, and the `!!` throws if a tag has no factory.
         */
        override fun getView(i: Int, view: View?, parent: ViewGroup): View {
            val itemBinding = if (view == null) {
                SelectableElementBinding.inflate(inflater, parent, false)
            } else {
                SelectableElementBinding.bind(view)
            }
            itemBinding.indicator.setBackgroundResource(GpsResources.Drawable2.unselected)
            val widget = DranoRia.getInstance().dashboard.findFactory(items[i])!!

            itemBinding.title.text = widget.title
            itemBinding.description.text = widget.description
            return itemBinding.root
        }

    }

    /**
     * Acts only in add mode, when arguments exist. A missing "x" or "y" reads as 0. Without
     * arguments, a tap just toggles the row's check through CHOICE_MODE_MULTIPLE.
     */
    private val itemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
        val bundle = arguments
        if (bundle != null) {
            val x = bundle.getInt("x")
            val y = bundle.getInt("y")
            val s = items[position]
            table.addWidget(DranoRia.getInstance().dashboard, s, x, y)
            dismiss()
        }
    }

    /**
     * Checks the board using the factory's tag, not the raw list string.
     */
    private fun isSelected(item: String): Boolean {
        return table.hasWidget(DranoRia.getInstance().dashboard.findFactory(item)!!.tag)
    }

    private fun commitSelection() {
        val desired = mutableSetOf<String>()
        for (i in 0 until adapter.count) {
            if (binding.listView.isItemChecked(i)) {
                desired.add(adapter.getItem(i)!!)
            }
        }
        updateSelection(desired)
        dismiss()
    }


    private val confirmClickListener = View.OnClickListener {
        commitSelection()
    }

    /**
     * Example: the board holds {a, b} and `selected` is {b, c}. The code removes `a`, keeps `b`,
     * and places `c`. Removal runs first, so widgets that are kept are never placed twice.
     */
    private fun updateSelection(selected: Set<String>) {
        val ts = table.getWidgetNames()
        val toDelete = ArrayList(ts)
        toDelete.removeAll(selected)
        for (tag in toDelete) {
            table.removeWidgetsNamed(tag)
        }
        for (item in selected) {
            if (!table.hasWidget(item)) {
                table.placeWidget(DranoRia.getInstance().dashboard, item)
            }
        }
    }

    /**
     * Saves positions, not tags, so a recreated dialog re-checks the same rows of `items`.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putIntArray(STATE_SELECTED_ITEMS, getCheckedPositions())
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.closeButton.setOnClickListener(confirmClickListener)
        binding.listView.adapter = adapter
        binding.listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        binding.listView.onItemClickListener = itemClickListener
        binding.descriptionText.setText(GpsResources.Strings.select_values_description)

        // On first creation the checks mirror what the board already shows. After recreation the
        // saved positions win, even if the board has changed since.
        if (savedInstanceState == null) {
            for (i in 0 until adapter.count) {
                binding.listView.setItemChecked(i, isSelected(adapter.getItem(i)!!))
            }
        } else {
            for (i in savedInstanceState.getIntArray(STATE_SELECTED_ITEMS)!!) {
                binding.listView.setItemChecked(i, true)
            }
        }

        if (arguments != null) {
            // Modal mode for adding a widget.
            binding.closeButton.visibility = View.GONE
        }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStyle(DialogFragment.STYLE_NO_TITLE, GpsResources.Style2.Theme_Default_Dialog)
        // Created before the view exists because `onViewCreated` attaches it and reads its count.
        adapter = ValueAdapter(requireActivity())
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        dialog!!.setCancelable(true)

        binding = MultiSelectDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    fun getCheckedPositions(): IntArray {
        // The sparse array can keep entries whose value is false after a row is unchecked, so only
        // true values count as checked.
        val array = binding.listView.checkedItemPositions
        val selectedItems = ArrayList<Int>(array.size())
        for (i in 0 until array.size()) {
            if (array.valueAt(i)) {
                selectedItems.add(array.keyAt(i))
            }
        }
        return selectedItems.toIntArray()
    }

    val itemCount: Int
        get() = adapter.count

    companion object {

        /**
         * Prefixed with the class name so the key cannot clash with other entries in the
         * saved-state bundle.
         */
        private val STATE_SELECTED_ITEMS = SelectValueFragment::class.java.name + "#SelectedItems"
    }
}
