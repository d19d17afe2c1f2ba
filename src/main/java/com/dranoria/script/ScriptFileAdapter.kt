/*
 * Lists the files from ScriptHost.listScripts for a spinner, showing each by its name without
 * extension in both the closed and dropdown views.
 */
package com.dranoria.script

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.lanlenex.ninja.script.ScriptHost

import java.io.File

/**
 * Adapter for available scripts.
 */
class ScriptFileAdapter(
    context: Context
) : ArrayAdapter<File>(context, android.R.layout.simple_list_item_1) {

    private fun bindView(pos: Int, view: View?, parent: ViewGroup, layout: Int): View {
        // Reuses a recycled view or inflates the given layout, whose root must be a TextView
        // because of the cast below.
        val finalView = view ?: LayoutInflater.from(context).inflate(layout, parent, false)
        val textView = finalView as TextView
        val script = getItem(pos)!!
        textView.text = script.nameWithoutExtension
        return finalView
    }

    fun reload() {
        // Notifications are off during clear and addAll so the spinner sees a single change;
        // notifyDataSetChanged switches them back on.
        setNotifyOnChange(false)
        clear()
        val files = ScriptHost.listScripts()
        addAll(*files)
        notifyDataSetChanged()
    }

    override fun getDropDownView(position: Int, view: View?, parent: ViewGroup): View {
        return bindView(position, view, parent, android.R.layout.simple_spinner_dropdown_item)
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        return bindView(position, view, parent, android.R.layout.simple_spinner_item)
    }

}
