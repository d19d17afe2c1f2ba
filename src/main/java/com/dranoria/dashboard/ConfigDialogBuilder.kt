/*
 * Keeps named string settings, each tied to a spinner, and moves them between a DashboardData
 * store and a dialog. Options are registered with addOption or addArrayOption. loadAll then reads
 * every stored value, createDialog attaches each option's spinner in registration order, and
 * saveAll writes the values back. A spinner pick updates the option's value and calls
 * notifyChanged on the source. Every lookup by name uses !!, so a name must be registered before
 * it is used.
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
import com.lanlenex.util.DialogFactory
import com.lanlenex.util.ObjectUtils
import java.text.SimpleDateFormat

internal class ConfigDialogBuilder<T : Any>(private val source: ExpressionValueBase<T>) {

    /**
     * LinkedHashMap keeps registration order, which is the order options are loaded, attached and
     * saved.
     */
    private val options = LinkedHashMap<String, Option>()

    /**
     * Holds one setting's current value and the default it falls back to; subclasses decide how
     * the setting is edited in a dialog.
     */
    abstract class Option(defaultValue: String?) {

        var value: String? = defaultValue

        var defaultValue: String? = defaultValue

        abstract fun attach(dialog: Dialog, target: ExpressionValueBase<*>)

        fun updateValue(name: String?, newValue: String?) {
            if (!ObjectUtils.equal(newValue, value)) {
                value = newValue
            }
        }

    }

    private fun loadValue(config: DashboardData, name: String) {
        // A missing key yields the option's default, so after loading, value is either the stored
        // string or the default, and the default may itself be null.
        val value = config.getString(name, null) ?: defaultValue(name)
        options[name]!!.updateValue(name, value)
    }

    private fun defaultValue(name: String): String? = options[name]!!.defaultValue

    /**
     * Both null and a value equal to the default count as unchanged. For example, default "HH:mm"
     * with value "HH:mm" is unchanged.
     */
    private fun isUnchanged(name: String, value: String?): Boolean {
        return value == null || ObjectUtils.equal(value, defaultValue(name))
    }

    /**
     * Unchanged values have their key removed, so the store only holds choices that differ from
     * the default, and loadValue restores the default for the rest.
     */
    private fun save(config: DashboardData, name: String) {
        if (isUnchanged(name, getFormat(name))) {
            config.remove(name)
        } else {
            config.putString(name, getFormat(name))
        }
    }

    /**
     * values[i] is read for every index of names, so valuesRes needs at least as many entries as
     * namesRes.
     */
    fun addArrayOption(name: String, context: Context, spinnerId: Int, namesRes: Int, valuesRes: Int) {
        val names = context.resources.getStringArray(namesRes)
        val values = context.resources.getStringArray(valuesRes)
        val optionItems = ArrayList<OptionItem>()
        // The first entry stands for "no value", which falls back to the default
        optionItems.add(OptionItem("Default", "", null))

        for (i in names.indices) {
            val optionName = names[i]
            val examples = values[i]
            // The valuesRes entry becomes the item's stored value, and its description is left
            // empty.
            optionItems.add(OptionItem(optionName, "", examples))
        }

        // The default is null here, so picking the first entry makes save remove the key.
        options[name] = SpinnerOption(name, null, spinnerId, optionItems.toTypedArray())
    }

    fun addOption(name: String, defaultValue: String?, spinnerId: Int, items: Array<OptionItem>) {
        options[name] = SpinnerOption(name, defaultValue, spinnerId, items)
    }

    fun createDialog(context: Context?, layoutId: Int): Dialog {
        val dialog = DialogFactory.create(context)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(layoutId)

        for (option in options.values) {
            option.attach(dialog, source)
        }

        return dialog
    }

    fun loadAll(config: DashboardData) {
        for (name in options.keys) {
            loadValue(config, name)
        }
    }

    /**
     * The option's value is used as a SimpleDateFormat pattern in the default locale, so "HH:mm"
     * formats a timestamp as something like "14:05". A null value gives an empty string, and an
     * invalid pattern throws IllegalArgumentException.
     */
    fun formatDate(timestamp: Long, name: String): String {
        val format = options[name]!!.value
        return if (format != null) {
            SimpleDateFormat(format).format(timestamp)
        } else {
            ""
        }
    }

    fun getFormat(name: String) = options[name]!!.value

    fun saveAll(config: DashboardData) {
        for (name in options.keys) {
            save(config, name)
        }
    }

    class SpinnerOption(private val name: String, defaultValue: String?, private val spinnerId: Int, private val items: Array<OptionItem>) : Option(defaultValue) {

        public override fun attach(dialog: Dialog, target: ExpressionValueBase<*>) {
            bindSpinner(dialog, spinnerId, items, name, target)
        }

        /**
         * Preselects the first item whose value equals the option's current value; if no item
         * matches, the spinner keeps its initial position.
         */
        private fun bindSpinner(dialog: Dialog, id: Int, items: Array<OptionItem>, name: String, target: ExpressionValueBase<*>) {
            val spinner = dialog.findViewById<View>(id) as Spinner
            val context = dialog.context
            val adapter = OptionAdapter(context)
            adapter.addAll(*items)
            spinner.adapter = adapter
            spinner.onItemSelectedListener = OptionSpinnerListener(adapter, this, name, target)

            for (i in items.indices) {
                val optionItem = items[i]

                if (value == optionItem.value) {
                    spinner.setSelection(i)
                    break
                }
            }
        }

        private class OptionSpinnerListener(private val adapter: OptionAdapter, private val option: SpinnerOption,
                                            private val name: String, private val target: ExpressionValueBase<*>) : AdapterView.OnItemSelectedListener {

            /**
             * Copies the picked item's value into the option, then calls notifyChanged on the
             * target so it can react to the new value.
             */
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val item = adapter.getItem(position)!!
                option.updateValue(name, item.value)
                target.notifyChanged()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // ignore
            }
        }

        /**
         * The closed spinner uses the platform layout, which shows toString, that is the item's
         * name. The drop-down shows the name and the examples, inflating a new row on each call.
         */
        private class OptionAdapter(context: Context) : ArrayAdapter<OptionItem>(context, android.R.layout.simple_spinner_item) {

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val item = getItem(position)
                val binding = ListItemBinding.inflate(LayoutInflater.from(context), parent, false)
                binding.title.text = item!!.name
                binding.description.text = item.examples
                return binding.root
            }
        }
    }

    /**
     * A null value stands for the option's default.
     */
    class OptionItem(val name: String, val examples: String, val value: String?) {

        override fun toString(): String {
            return name
        }
    }

}
