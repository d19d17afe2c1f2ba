/*
 * A seek bar preference whose displayed label is the progress value written as a distance by the
 * app's measure formatter.
 */
package com.dranoria.format

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import com.dranoria.DranoRia
import com.dranoria.util.SeekBarPreference

class DistancePreference(
    context: Context?,
    attributeSet: AttributeSet?
) : SeekBarPreference(context, attributeSet) {

    /**
     * A single buffer reused for every label.
     */
    private val distanceUnit = TextBuilder()

    override fun onStartTrackingTouch(seek: SeekBar) {
        // Nothing to do.
    }

    override fun formatValue(progress: Int): String {
        // Clearing first keeps text from earlier calls out of the new label.
        distanceUnit.clear()
        // Passes progress unchanged as a Float, so whatever unit writeDistanceDefault assumes
        // applies to the raw seek bar value.
        DranoRia.getInstance()
            .measureFormatter()
            .writeDistanceDefault(
                distanceUnit, progress.toFloat()
            )
        return distanceUnit.toString()
    }

    override fun onStopTrackingTouch(seek: SeekBar) {
        // Nothing to do.
    }
}
