package com.dranoria.dashboard

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment
import com.dranoria.AppPreferences
import com.dranoria.AppResources
import com.dranoria.DranoRia
import com.dranoria.format.Channel
import com.dranoria.util.ActionContainer
import com.dranoria.util.ActionDelegate
import com.lanlenex.ninja.ValueSources
import com.lanlenex.ninja.expr.AltitudeAdjustExpression
import databinding.AltitudeBinding
import kotlin.math.roundToInt

/**
 * Edits the altitude adjustment in display units, with one picker for whole units and one for
 * hundredths. Picker changes made by the user are written back at once.
 */
class AltitudeDialog : DialogFragment(), NumberPicker.OnValueChangeListener, ActionContainer {
    private val actionDelegate = ActionDelegate()
    private val altitudeExpression = ValueSources.of(AppPreferences.altitudeAdjustSource())
            as AltitudeAdjustExpression
    private val baseExpression = ValueSources.of(AppPreferences.baseAltitudeSource())
    private val formats = DranoRia.app().formats()

    private lateinit var binding: AltitudeBinding

    init {
        // Show the altitude relative to the base altitude
        addAction(AppResources.Ids.zero) {
            // Setting picker values from code does not fire onValueChange, so this takes effect
            // only on Done or on a later picker change.
            showAltitude(altitudeExpression() - baseExpression())
        }

        addAction(AppResources.Ids.done) {
            altitudeExpression(readAltitude())
            dismiss()
        }
    }

    override fun bind(binding: S0.b_2) {
        actionDelegate.bind(binding)
    }

    override fun addAction(id: Int, block: () -> Unit) {
        actionDelegate.addAction(id, block)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // binding is assigned in onCreateView, which runs before this, so the pickers exist here.
        showAltitude(altitudeExpression());
        super.onViewCreated(view, savedInstanceState)
    }

    override fun attach(activity: Activity) {
        actionDelegate.attach(activity)
    }

    override fun hasAction(id: Int): Boolean {
        return actionDelegate.hasAction(id)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AltitudeBinding.inflate(inflater)

        bindActions(binding.root)

        binding.whole.apply {
            setOnValueChangedListener(this@AltitudeDialog)
            // minValue stays at the picker default of 0, so only 0 to 9999 whole units can be
            // shown.
            maxValue = 9999
        }

        binding.fraction.apply {
            setOnValueChangedListener(this@AltitudeDialog)
            // Hundredths, 0 to 99.
            maxValue = 99
        }

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setTitle(AppResources.Strings.altitude_title)
        }
    }

    override fun bindActions(view: View) {
        actionDelegate.bindActions(view)
    }

    /**
     * Each step of either picker stores the combined value immediately.
     */
    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        altitudeExpression(readAltitude())
    }

    private fun showAltitude(value: Float) {
        val channel = Channel.ALTITUDE
        val formatting = formats.forChannel(channel)
        binding.summary.setText(formatting.label())
        val altitude = channel.converter().toDisplay(formatting, value)
        val whole = altitude.toInt()
        binding.whole.value = whole
        // For example, 123.456 gives whole 123 and fraction round(45.6) = 46.
        binding.fraction.value = ((altitude - whole) * 100).roundToInt()
    }

    private fun readAltitude(): Float {
        val channel = Channel.ALTITUDE
        val formatting = formats.forChannel(channel)
        // Rebuilds the display value (123 and 46 give 123.46), then converts it to raw units.
        val f = binding.whole.value + binding.fraction.value / 100f
        val raw = formatting.toRaw(channel.converter(), f)
        return raw
    }
}
