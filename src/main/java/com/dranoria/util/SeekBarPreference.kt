/*
 * Stores an integer preference edited in a dialog holding an optional message, a value label and a
 * seek bar bounded by minValue and maxValue from XML (defaults 0 and 100). Each time the dialog
 * view is created, its seek bar and label are kept in fields until the dialog closes. Moving the
 * bar only updates the label; the value is persisted only when the dialog closes positively and
 * the change listener accepts it. formatValue can be overridden to change the label text.
 */
package com.dranoria.util

import android.content.Context
import android.content.res.TypedArray
import android.preference.DialogPreference
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.dranoria.GpsResources

/**
 * An integer setting chosen with a seek bar in a dialog; the label shows [formatValue] of the
 * current position.
 */
@Suppress("DEPRECATION")
open class SeekBarPreference(context: Context?, attrs: AttributeSet?) :
    DialogPreference(context, attrs), SeekBar.OnSeekBarChangeListener {

    private val minValue: Int
    private val maxValue: Int
    private val message: CharSequence?
    private var value = 0
    private var seekBar: SeekBar? = null
    private var valueText: TextView? = null

    init {
        val a = getContext().obtainStyledAttributes(attrs, GpsResources.Styleable.SeekBarPreference)
        minValue = a.getInt(GpsResources.Styleable.SeekBarPreference_minValue, 0)
        maxValue = a.getInt(GpsResources.Styleable.SeekBarPreference_maxValue, 100)
        message = a.getText(GpsResources.Styleable.SeekBarPreference_android_dialogMessage)
        a.recycle()
    }

    open fun formatValue(progress: Int): String = progress.toString()

    /**
     * The default attribute is read as an integer, falling back to minValue when it has none.
     */
    override fun onGetDefaultValue(a: TypedArray, index: Int): Any = a.getInt(index, minValue)

    override fun onSetInitialValue(restorePersistedValue: Boolean, defaultValue: Any?) {
        // A missing or non-Int default becomes minValue, and that starting value is written at
        // once so it is persisted from the first run.
        value = if (restorePersistedValue) getPersistedInt(minValue) else (defaultValue as? Int ?: minValue)
        if (!restorePersistedValue) {
            persistInt(value)
        }
    }

    override fun onCreateDialogView(): View {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        if (message != null) {
            layout.addView(TextView(context).apply { text = message })
        }
        val label = TextView(context)
        label.gravity = Gravity.CENTER_HORIZONTAL
        layout.addView(label)
        val bar = SeekBar(context)
        bar.min = minValue
        bar.max = maxValue
        // Progress is set after min and max so it is clamped into their range.
        bar.progress = value
        bar.setOnSeekBarChangeListener(this)
        layout.addView(bar)
        label.text = formatValue(value)
        seekBar = bar
        valueText = label
        return layout
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        val bar = seekBar
        if (positiveResult && bar != null && callChangeListener(bar.progress)) {
            value = bar.progress
            persistInt(value)
        }
        // Dropping the references makes onProgressChanged leave a closed dialog's label alone.
        seekBar = null
        valueText = null
    }

    override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
        valueText?.text = formatValue(progress)
    }

    override fun onStartTrackingTouch(seek: SeekBar) {
    }

    override fun onStopTrackingTouch(seek: SeekBar) {
    }
}
