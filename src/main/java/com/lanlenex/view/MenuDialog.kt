/*
 * Shows a titled, cancelable dialog that lists rows of text and icon and reports the chosen row's
 * id to a listener. Rows can be added or cleared at any time. Before onCreate they go straight
 * into items, and after it they go through the adapter, which is built over that same list. A tap
 * dismisses the dialog and then calls the listener, so clicks rely on onCreate having created the
 * adapter.
 */
package com.lanlenex.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.binding.MenuDialogBinding
import com.dranoria.GpsResources

class MenuDialog(context: Context, @StringRes private val titleRes: Int) :
    Dialog(context, GpsResources.Style2.MenuDialog) {

    /**
     * One row: its text, a drawable resource or -1 for none, and the id passed to the click
     * listener and used as the adapter's item id.
     */
    private class MenuItem(val title: CharSequence?, @DrawableRes val icon: Int, val id: Int)

    private val binding = MenuDialogBinding.inflate(LayoutInflater.from(context))

    // Holds the items added before the adapter exists
    private val items: MutableList<MenuItem> = ArrayList()

    private var adapter: MenuAdapter? = null

    private var clickListener: DialogInterface.OnClickListener? = null

    private fun appendItem(item: MenuItem) {
        // adapter.add returns Unit, which is never null, so the elvis branch runs only while the
        // adapter does not exist yet.
        adapter?.add(item) ?: items.add(item)
    }

    private fun bindItem(view: View, item: MenuItem) {
        val text = view.findViewById<TextView>(GpsResources.Id.text)!!
        text.setText(item.title)
        // An icon of -1 means no icon, and the icon view is then cleared.
        if (item.icon != -1) {
            val icon = view.findViewById<ImageView>(GpsResources.Id.icon)!!
            icon.setImageResource(item.icon)
        } else {
            // Rows are recycled, so clearing stops an iconless row from showing the previous row's
            // image; the safe call also copes with a layout that has no icon view.
            view.findViewById<ImageView>(GpsResources.Id.icon)?.setImageDrawable(null)
        }
    }

    private fun onItemClicked(parent: AdapterView< * >, view: View, position: Int, id: Long) {
        selectItem(adapter!!.getItem(position)!!)
    }

    private fun selectItem(item: MenuItem) {
        dismiss()
        // The listener receives the item's own id as its which argument, not the row position.
        clickListener?.onClick(this, item.id)
    }

    private val itemClickListener =
        AdapterView.OnItemClickListener {
            parent: AdapterView< * >,
            view: View,
            position: Int,
            id: Long,
            -> onItemClicked(parent, view, position, id)
        }

    fun addItemRes(@StringRes textRes: Int, @DrawableRes icon: Int, id: Int) {
        appendItem( MenuItem(context.resources.getString(textRes), icon, id))
    }

    fun addItem(title: CharSequence?, @DrawableRes icon: Int, id: Int) {
        appendItem(MenuItem(title, icon, id))
    }

    fun clearItems() {
        adapter?.clear() ?: items.clear()
    }

    fun setClickListener(listener: DialogInterface.OnClickListener?) {
        clickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Mask and value are both FLAG_ALT_FOCUSABLE_IM, so only that bit is changed and other
        // window flags stay as they are.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        )
        setCancelable(true)
        setContentView(binding.root)
        setTitle(titleRes)

        // The adapter wraps items directly, so rows added before this point appear once it is
        // attached.
        val adapter = MenuAdapter(context).also {
            this.adapter = it
        }
        binding.list.let { listView ->
            listView.adapter = adapter
            listView.onItemClickListener = itemClickListener
        }
    }

    private inner class MenuAdapter(context: Context) :
        ArrayAdapter<MenuItem>(context, GpsResources.Layout2.menu_dialog_element, items) {
        private val inflater = LayoutInflater.from(context)
        override fun hasStableIds(): Boolean {
            return true
        }

        override fun getItemId(position: Int): Long {
            val item = getItem(position)!!
            return item.id.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Inflates a row only when no recycled view is offered; bindItem then overwrites the
            // text and the icon either way.
            val view = convertView ?: inflater
                .inflate(GpsResources.Layout2.menu_dialog_element, parent, false)

            adapter!!.getItem(position)!!.let { item ->
                bindItem(view, item)
            }

            return view
        }
    }
}
