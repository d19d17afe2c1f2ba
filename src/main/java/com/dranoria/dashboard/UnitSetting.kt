/*
 * Holds the unit a widget uses to show one channel's value, where null means the formatter's
 * current unit for that channel. load reads the saved unit, and format writes a value using the
 * resolved unit. save stores the unit only when it differs from the formatter's unit. bindDialog
 * or showDialog offers the channel's units in a spinner, and each pick sets selectedUnit and calls
 * onChanged.
 */
package com.dranoria.dashboard

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import app.binding.ListItemBinding
import com.dranoria.GpsResources
import com.dranoria.format.Channel
import com.dranoria.format.MeasureFormatterProvider
import com.dranoria.format.MeasureUnit
import com.dranoria.format.Output
import com.lanlenex.util.DialogFactory

internal class UnitSetting(var context: Context, var formatter: MeasureFormatterProvider,
                           private val channel: Channel, val onChanged: () -> Unit) {

    var selectedUnit: MeasureUnit? = null

    // Falls back to the formatter's display unit when no unit is given
    private fun resolveUnit(unit: MeasureUnit?): MeasureUnit =
        unit ?: formatter.measureFormatter().unitFor(channel)

    /**
     * A missing key leaves selectedUnit null, so format and the dialog fall back to the
     * formatter's unit.
     */
    fun load(config: DashboardData) {
        val code: String? = config.getString(UNIT_KEY, null)
        selectedUnit = if (code != null) {
            MeasureUnit.forCode(code)
        } else {
            null
        }
    }

    fun format(fmt: Output, value: Float) {
        val unit = resolveUnit(selectedUnit)
        unit.displayFor(context, fmt, channel, value, 1)
    }

    /**
     * The local copy allows a smart cast of the mutable property. If the formatter shows
     * kilometres and kilometres was picked, the key is removed, and after the next load the widget
     * follows the formatter again.
     */
    fun save(config: DashboardData) {
        val selectedUnit = selectedUnit
        if (selectedUnit != null && resolveUnit(null) != selectedUnit) {
            config.putString(UNIT_KEY, selectedUnit.symbol)
        } else {
            config.remove(UNIT_KEY)
        }
    }

    /**
     * The dialog's layout must contain the GpsResources.Id.format spinner, or the !! throws. The
     * preselected entry is the resolved unit, so with nothing chosen the spinner starts on the
     * formatter's unit.
     */
    fun bindDialog(dialog: Dialog) {
        val spinner = dialog.findViewById<Spinner>(GpsResources.Id.format)!!
        val spinnerAdapter = UnitAdapter(dialog.context)
        val data = channel.units
        spinnerAdapter.addAll(*data)
        spinner.adapter = spinnerAdapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val item = spinnerAdapter.getItem(position)
                selectedUnit = item
                onChanged()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // ignore
            }
        }

        val currentUnit = resolveUnit(selectedUnit)

        for (i in data.indices) {
            val unit = data[i]

            if (unit == currentUnit) {
                spinner.setSelection(i)
                break
            }
        }
    }

    fun showDialog(view: View) {
        val dialog = DialogFactory.create(view.context)
        dialog.setTitle("Format")
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(GpsResources.Layout2.climb_config)
        bindDialog(dialog)
        dialog.show()
    }

    /**
     * Resource 0 is passed because getView builds its own row. The drop-down reuses that row and
     * binds to convertView when one is given.
     */
    class UnitAdapter(context: Context) : ArrayAdapter<MeasureUnit>(context, 0) {

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            return getView(position, convertView, parent)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val binding = if (convertView == null) {
                val inflater = LayoutInflater.from(context)
                ListItemBinding.inflate(inflater, parent, false)
            } else {
                ListItemBinding.bind(convertView)
            }

            val item = getItem(position)
            binding.title.setText(item!!.nameResFor(1))
            binding.description.setText(item.getLongNameRes())
            return binding.root
        }
    }

    companion object {

        private const val UNIT_KEY = "unit"

    }

}
