/*
 * Spinner that opens a multi-choice dialog instead of its dropdown. It keeps the selection in a
 * SparseBooleanArray keyed by adapter position. performClick edits a copy of that selection and
 * commits it only when OK is pressed. checked reads the committed selection back as adapter items.
 */
package com.lanlenex.view

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.widget.Adapter
import androidx.appcompat.widget.AppCompatSpinner
import com.lanlenex.util.Dialogs

class MultiSpinner : AppCompatSpinner {

    /**
     * A missing key reads as false, so a new spinner starts with nothing checked.
     */
    private var checkedItems = SparseBooleanArray()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    val checked: Collection<Any?>
        get() {
            val adapter: Adapter = this.adapter
            val list = mutableListOf<Any>()
            // Keys at or beyond the adapter count are skipped, for example after the adapter
            // shrinks.
            for (i in 0..<adapter.count) {
                if (checkedItems[i]) {
                    val item = adapter.getItem(i)
                    list.add(item)
                }
            }
            return list
        }

    override fun performClick(): Boolean {
        val context = context
        val spinner = this
        Dialogs.show(context) {
            val n = spinner.adapter.count
            val items = arrayOfNulls<CharSequence>(n)
            for (i in 0..<n) {
                items[i] = spinner.adapter.getItem(i).toString()
            }
            val checked = BooleanArray(n)

            // The dialog works on this copy, so dismissing it without OK leaves the committed
            // selection unchanged.
            val newChecked = SparseBooleanArray(spinner.checkedItems.size())
            for (i in 0..<n) {
                newChecked.put(i, spinner.checkedItems[i])
                checked[i] = spinner.checkedItems[i]
            }

            setMultiChoiceItems(items, checked) { _: DialogInterface, which: Int, isChecked: Boolean ->
                newChecked.put(which, isChecked)
            }

            setPositiveButton(android.R.string.ok) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                // The edited copy replaces the selection only on OK.
                spinner.checkedItems = newChecked
                // force refresh
                spinner.setAdapter(spinner.adapter)
            }
        }
        // The superclass is not called, so the default dropdown never opens.
        return true
    }
}
