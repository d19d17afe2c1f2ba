/*
 * Dialog fragment for setting a stopwatch's elapsed time with day, hour, minute and second
 * pickers, then counting down or up, pausing or resetting it. The interface methods forward to a
 * PermissionBinder. It gets the button handlers in init, the activity in onAttach and the view in
 * bindActions from onViewCreated. The StopWatchExpression is found in onViewCreated from the
 * EXPRESSION_ARG string, so the handlers and collectFields need onCreateView to have set binding
 * and onViewCreated to have set stopWatch. Each action changes the StopWatch returned by invoke()
 * and then calls updateConfig on the expression.
 */
package com.dranoria.dashboard

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import app.binding.StopWatchBinding
import com.dranoria.GpsResources
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.lanlenex.ninja.Runtime
import com.lanlenex.ninja.StopWatch
import com.lanlenex.ninja.expr.StopWatchExpression
import com.lanlenex.util.TimeSpan

class StopWatchDialog : DialogFragment(), NumberPicker.OnValueChangeListener, ActionHost {
    private val delegate = PermissionBinder()
    private lateinit var binding: StopWatchBinding

    private lateinit var stopWatch: StopWatchExpression

    init {
        // These registrations run in the constructor, before onAttach gives the delegate an
        // activity and before bindActions gets the view.
        runWithPermission(GpsResources.Id.down) { this@StopWatchDialog.onDownAction() }
        runWithPermission(GpsResources.Id.up) { this@StopWatchDialog.onUpAction() }
        runWithPermission(GpsResources.Id.stop) { this@StopWatchDialog.onStopAction() }
        runWithPermission(GpsResources.Id.pause) { this@StopWatchDialog.onPauseAction() }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        delegate.attach(activity)
    }

    override fun bindBinding(binding: ViewBinding) {
        delegate.bindBinding(binding)
    }

    override fun hasPermission(code: Int): Boolean =
        delegate.hasPermission(code)

    override fun runWithPermission(id: Int, block: () -> Unit) {
        delegate.runWithPermission(id, block)
    }

    override fun bindActions(view: View) {
        delegate.bindActions(view)
    }

    // Picker values are only read when one of the action buttons is pressed
    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching the root to the fragment machinery; binding must be
        // assigned here because the pickers are read through it later.
        binding = StopWatchBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Stop resets the stopwatch. Every action follows this pattern: change the StopWatch first,
     * then call updateConfig on the expression.
     */
    private fun onStopAction() {
        val stopWatch = this.stopWatch.invoke()
        stopWatch.reset()
        this.stopWatch.updateConfig()
    }

    private fun onPauseAction() {
        val stopWatch = this.stopWatch.invoke()
        stopWatch.pause()
        this.stopWatch.updateConfig()
    }

    /**
     * Example: pickers at 1, 2, 3 and 4 give TimeSpan.ofComponents(1, 2, 3, 4), one day, two
     * hours, three minutes and four seconds.
     */
    private fun collectFields(): TimeSpan {
        val days = binding.daysPicker.value
        val hours = binding.hoursPicker.value
        val minutes = binding.minutesPicker.value
        val seconds = binding.secondsPicker.value
        return TimeSpan.ofComponents(days, hours, minutes, seconds)
    }

    /**
     * Down and up differ only in the flag passed to setUp; both first replace the elapsed time
     * with the picker values.
     */
    private fun onDownAction() {
        val stopWatch = this.stopWatch.invoke()
        stopWatch.setElapsed(collectFields())
        stopWatch.setUp(false)
        this.stopWatch.updateConfig()
    }

    private fun onUpAction() {
        val stopWatch = this.stopWatch.invoke()
        stopWatch.setElapsed(collectFields())
        stopWatch.setUp(true)
        this.stopWatch.updateConfig()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindActions(view)
        // A missing argument throws at the !!, and a found expression of another type throws at
        // the cast.
        val token = Runtime.getOrCreate().findToken<StopWatch>(requireArguments().getString(EXPRESSION_ARG)!!)
        stopWatch = Runtime.getOrCreate().find(token) as StopWatchExpression
        // Requires the fragment to be shown as a dialog, because dialog is asserted non-null here.
        dialog!!.setTitle(requireArguments().getString(TITLE_ARG))
        dialog!!.setCanceledOnTouchOutside(true)

        binding.daysPicker.setOnValueChangedListener(this)
        // NumberPicker's minimum defaults to 0, so the ranges are days 0 to 100, hours 0 to 23 and
        // minutes and seconds 0 to 59.
        binding.daysPicker.maxValue = 100
        binding.hoursPicker.setOnValueChangedListener(this)
        binding.hoursPicker.maxValue = 23
        binding.minutesPicker.setOnValueChangedListener(this)
        binding.minutesPicker.maxValue = 59
        binding.secondsPicker.setOnValueChangedListener(this)
        binding.secondsPicker.maxValue = 59

        // Runs after the maxima are set, because NumberPicker keeps a value inside its current
        // range.
        setPickerValues(stopWatch.invoke().toTimeSpan())
    }

    fun setPickerValues(timeSpan: TimeSpan) {
        // With no view, binding may not be valid, so the call has no effect before the view exists
        // or after it is destroyed.
        if (view != null) {
            val parts = timeSpan.split()
            binding.daysPicker.value = parts.days
            binding.hoursPicker.value = parts.hours
            binding.minutesPicker.value = parts.minutes
            binding.secondsPicker.value = parts.seconds
        }
    }


    companion object {
        const val TITLE_ARG: String = "title"
        const val EXPRESSION_ARG: String = "expression"
    }
}
