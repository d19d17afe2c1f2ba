/*
 * A dialog fragment for setting the QNH pressure with three number pickers for hundreds, units and
 * hundredths. When created, the pickers are filled from the stored QNH. Every picker change writes
 * the combined value back at once, Done writes it again and dismisses, and Standard resets the
 * pickers to 1013.25. Button actions are registered in init with a PermissionBinder, which is
 * attached in onAttach and bound to views in onCreateView.
 */
package com.dranoria.dashboard

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.NumberPicker.OnValueChangeListener
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import app.binding.QnhConfigBinding
import com.dranoria.DataKeys
import com.dranoria.GpsResources.Id
import com.dranoria.GpsResources.Strings
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.lanlenex.ninja.expr.QnhPreferenceExpression
import com.lanlenex.ninja.toExpression
import kotlin.math.roundToInt

class PressureAltitudeDialog : DialogFragment(), OnValueChangeListener, ActionHost {

    private val permissionBinder = PermissionBinder()
    private val qnhExpression = DataKeys.qnh.toExpression() as QnhPreferenceExpression

    /**
     * Registers actions before any view exists; the binder wires them up when bindActions runs in
     * onCreateView.
     */
    init {
        runWithPermission(Id.standard) { this.resetToStandard() }
        runWithPermission(Id.done) { this.confirmValue() }
    }

    private fun resetToStandard() {
        writeValue(1013.25f)
    }

    private fun confirmValue() {
        qnhExpression.value = readValue()
        this.dismiss()
    }

    private lateinit var binding: QnhConfigBinding

    /**
     * For example, pickers at 10, 13 and 25 give 1000 + 13 + 0.25 = 1013.25. With each picker
     * capped at 99, the largest value is 9999.99.
     */
    private fun readValue(): Float =
        binding.qnh1.value * 100 + binding.qnh2.value + binding.decimal.value / 100f

    /**
     * The inverse of readValue: 1013.25 splits into 1013 / 100 = 10, 1013 % 100 = 13, and the
     * fraction 0.25 rounded to 25 hundredths.
     */
    private fun writeValue(value: Float) {
        val i = value.toInt()
        binding.qnh1.value = i / 100
        binding.qnh2.value = i % 100
        binding.decimal.value = ((value - i) * 100).roundToInt()
    }

    /**
     * Runs after onCreateView, so binding is initialized before the pickers are filled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        writeValue(qnhExpression())
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        permissionBinder.attach(activity)
    }

    override fun bindBinding(viewBinding: ViewBinding) =
        permissionBinder.bindBinding(viewBinding)

    override fun hasPermission(requestCode: Int) = permissionBinder.hasPermission(requestCode)

    override fun runWithPermission(requestCode: Int, block: () -> Unit) =
        permissionBinder.runWithPermission(requestCode, block)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = QnhConfigBinding.inflate(inflater).also {
            bindActions(it.root)
            it.qnh1.setOnValueChangedListener(this)
            it.qnh1.maxValue = 99
            it.qnh2.setOnValueChangedListener(this)
            it.qnh2.maxValue = 99
            it.decimal.setOnValueChangedListener(this)
            it.decimal.maxValue = 99
        }
        bindBinding(binding)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dlg = super.onCreateDialog(savedInstanceState)
        dlg.setTitle(Strings.pressure_altitude_name)
        return dlg
    }

    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        qnhExpression.value = readValue()
    }

    override fun bindActions(view: View) {
        permissionBinder.bindActions(view)
    }

}
