/*
 * Lists categories; tapping one applies its style to the current stream, saves the stream, records
 * "category" as the last add type and closes the activity. onCreateView inflates the binding, and
 * onViewCreated then attaches the adapter and click listener to its list.
 */
package com.dranoria.streams

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.util.GpsLog
import app.binding.AddCategoryBinding

class CategoryPickerFragment : AddElementFragment(), AdapterView.OnItemClickListener {
    private lateinit var adapter: ArrayAdapter<Category>
    private lateinit var binding: AddCategoryBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = CategoryAdapter(activity)

        binding.list.adapter = adapter
        binding.list.onItemClickListener = this
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AddCategoryBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // Needs the slice argument to have resolved to a stream node; otherwise getStream()!!
        // throws here.
        val category = adapter.getItem(position)!!
        getStream()!!.styleObj.edit().let { style ->
            try {
                // The stream's present category is passed along with the tapped one. Because
                // commit sits in finally, the style edit is committed even if applyStyle throws.
                category.applyStyle(style, currentCategory())
            }
            finally {
                style.commit()
            }
        }
        try {
            getStream()!!.save()
        }
        catch (e: DataUnavailableException) {
            GpsLog.errorWithTrace("Cannot save stream", e)
        }
        rememberStreamType("category")
        activity!!.finish()
    }

}
