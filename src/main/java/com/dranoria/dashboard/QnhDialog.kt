/*
 * Lets the user set a QNH pressure in hPa on three number pickers and pushes each change straight
 * into the QNHExpression resolved from the stored preference. When the dialog is built, init
 * registers two actions, one that restores 1013.25 and one that commits and dismisses.
 * onCreateView inflates the layout, limits and wires the pickers, and binds the actions.
 * onViewCreated then loads the expression's current value into the pickers. The pressure property
 * converts between one float and the three picker values, so every read or write goes through the
 * pickers.
 */
package com.dranoria.dashboard

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.dranoria.AppPreferences
import com.dranoria.AppResources
import com.dranoria.util.ActionDelegate
import com.dranoria.util.ActionHost
import com.lanlenex.ninja.ValueSources
import com.lanlenex.ninja.expr.QNHExpression
import databinding.QnhBinding
import kotlin.math.roundToInt

class QnhDialog : DialogFragment(), NumberPicker.OnValueChangeListener, ActionHost {

    private lateinit var binding: QnhBinding

    private val actionDelegate = ActionDelegate()

    /**
     * Resolved once, when the dialog object is built; if the preference resolves to another source
     * type, the cast throws ClassCastException.
     */
    private val pressureExpression : QNHExpression =
        ValueSources.resolve(AppPreferences.qnh()) as QNHExpression

    override fun bind(binding: ViewBinding) {
        actionDelegate.bind(binding)
    }

    override fun addAction(id: Int, block: () -> Unit) {
        actionDelegate.addAction(id, block)
    }

    init {
        // Only moves the pickers to standard pressure; the expression is not set in this block.
        addAction(AppResources.Ids.standard) { pressure = 1013.25f }
        addAction(AppResources.Ids.done) {
            // Reads the value back from the pickers, so it relies on binding having been assigned
            // in onCreateView.
            pressureExpression.setQnh(pressure)
            dismiss()
        }
    }

    // Pressure in hPa, split into hundreds, units and hundredths across the three pickers
    private fun readPressure(): Float {
        // Integer parts add exactly, and the hundredths divide by 100f, e.g. 10, 13, 25 give 1000
        // + 13 + 0.25 = 1013.25.
        return binding.hundredsPicker.value * 100 + binding.unitsPicker.value + binding.decimalsPicker.value / 100f
    }

    /**
     * Splits 1013.25 into i = 1013, so the pickers get 10, 13 and round(0.25 × 100) = 25, which
     * readPressure turns back into the same value.
     */
    private fun showPressure(value: Float) {
        val i = value.toInt()
        binding.hundredsPicker.value = i / 100
        binding.unitsPicker.value = i % 100
        binding.decimalsPicker.value = ((value - i) * 100).roundToInt()
    }

    private var pressure: Float
        get() = readPressure()
        set(value) = showPressure(value)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs after onCreateView has assigned binding, which the pressure setter needs.
        pressure = pressureExpression()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        actionDelegate.onAttach(activity)
    }

    override fun onAction(id: Int): Boolean {
        return actionDelegate.onAction(id)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflated = QnhBinding.inflate(inflater)
        bindActions(inflated.root)

        inflated.hundredsPicker.apply {
            setOnValueChangedListener(this@QnhDialog)
            // With all three pickers capped at 99, the largest value they can show is 99 × 100 +
            // 99 + 0.99 = 9999.99.
            maxValue = 99
        }
        inflated.unitsPicker.apply {
            setOnValueChangedListener(this@QnhDialog)
            maxValue = 99
        }
        inflated.decimalsPicker.apply {
            setOnValueChangedListener(this@QnhDialog)
            maxValue = 99
        }

        // Assigned only after the pickers are set up, and before bind and onViewCreated use it.
        binding = inflated
        bind(binding)

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setTitle(AppResources.Strings.pressure_altitude_name)
        }
    }

    override fun bindActions(view: View) {
        actionDelegate.bindActions(view)
    }

    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        // Any one picker change writes the whole pressure, read from all three pickers, so the
        // expression follows edits before done is pressed.
        pressureExpression.setQnh(pressure)
    }

}
