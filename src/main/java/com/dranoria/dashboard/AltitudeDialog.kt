/*
 * Dialog fragment for editing the altitude adjustment preference. It uses two number pickers, one
 * for the whole part and one for hundredths, in whatever display unit the formatter picks for the
 * altitude channel. Actions are registered by id with a PermissionBinder at construction and bound
 * to the inflated view in onCreateView, and every ActionHost method forwards to that binder. Each
 * picker change writes the picker value to the preference straight away, and the done action
 * writes it once more before dismissing.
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
import com.dranoria.DataKeys
import com.dranoria.GpsResources
import com.dranoria.DranoRia
import com.dranoria.format.Channel
import androidx.viewbinding.ViewBinding
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.lanlenex.ninja.toExpression
import com.lanlenex.ninja.expr.AltitudeAdjustPreference
import app.binding.AltitudeConfigBinding
import kotlin.math.roundToInt

class AltitudeDialog : DialogFragment(), NumberPicker.OnValueChangeListener, ActionHost {
    private val actionDelegate = PermissionBinder()
    private val altitudeExpression = DataKeys.altitudeAdjust.toExpression()
            as AltitudeAdjustPreference
    private val baseExpression = DataKeys.altitude.toExpression()
    private val formatter = DranoRia.getInstance().measureFormatter()

    private lateinit var binding: AltitudeConfigBinding

    init {
        // Show the altitude relative to the base altitude
        runWithPermission(GpsResources.Id.zero) {
            // Only the pickers change here, because setting a NumberPicker value from code does
            // not call onValueChange. For example, an adjustment of 120 and a base of 100 show as
            // 20.00 after unit conversion.
            showAltitude(altitudeExpression() - baseExpression())
        }

        runWithPermission(GpsResources.Id.done) {
            altitudeExpression.value = readAltitude()
            dismiss()
        }
    }

    override fun bindBinding(binding: ViewBinding) {
        actionDelegate.bindBinding(binding)
    }

    override fun runWithPermission(id: Int, action: () -> Unit) {
        actionDelegate.runWithPermission(id, action)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Needs binding, so it must run after onCreateView. It shows the stored adjustment itself.
        showAltitude(altitudeExpression());
        super.onViewCreated(view, savedInstanceState)
    }

    override fun attach(activity: Activity) {
        actionDelegate.attach(activity)
    }

    override fun hasPermission(id: Int): Boolean {
        return actionDelegate.hasPermission(id)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AltitudeConfigBinding.inflate(inflater)

        bindActions(binding.root)

        binding.integerPicker.apply {
            setOnValueChangedListener(this@AltitudeDialog)
            // The editable value is capped at 9999.99 in the display unit. minValue keeps the
            // NumberPicker default of zero, so negative values cannot be entered.
            maxValue = 9999
        }

        binding.fractionPicker.apply {
            setOnValueChangedListener(this@AltitudeDialog)
            maxValue = 99
        }

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setTitle(GpsResources.Strings.altitude_title)
        }
    }

    override fun bindActions(view: View) {
        actionDelegate.bindActions(view)
    }

    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        altitudeExpression.value = readAltitude()
    }

    private fun showAltitude(value: Float) {
        val channel = Channel.ALTITUDE
        val displayUnit = formatter.unitFor(channel)
        binding.unit.setText(displayUnit.getShortNameRes())
        val altitude = channel.getPrimaryUnit().convert(displayUnit, value)
        // toInt drops the fraction, so 1.5 gives a whole part of 1 and a fraction picker value of
        // 50.
        val whole = altitude.toInt()
        binding.integerPicker.value = whole
        binding.fractionPicker.value = ((altitude - whole) * 100).roundToInt()
    }

    private fun readAltitude(): Float {
        val channel = Channel.ALTITUDE
        val displayUnit = formatter.unitFor(channel)
        // Reverses showAltitude. A whole part of 1 and a fraction of 50 read as 1.5 in the display
        // unit, which is then converted back to the primary unit before it is stored.
        val f = binding.integerPicker.value + binding.fractionPicker.value / 100f
        return displayUnit.convert(channel.getPrimaryUnit(), f)
    }
}
