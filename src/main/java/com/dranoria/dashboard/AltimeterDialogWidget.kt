/*
 * Shows a Float expression as an altitude, written by the builder's registry formatter at
 * formatters' fix level, and opens an AltitudeDialog through FragmentFactory when tapped.
 */
package com.dranoria.dashboard

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dranoria.format.Output
import com.dranoria.util.FragmentFactory
import com.lanlenex.ninja.Expression

/**
 * Building block of the altimeter dashboard widget.
 */
class AltimeterDialogWidget(
    context: Context, private val builder: DashboardFormatters.FormatBuilder,
    private val formatters: DashboardFormatters,
    expression: Expression<Float>, name: String,
    titleId: Int, descriptionId: Int
) : GuardedExpressionValue<Float>(
    expression, context, name, titleId, descriptionId
) {
    override fun onFormatValue(fmt: Output, value: Float) {
        builder.registry.formatter.writeAltitude(fmt, value, formatters.fixLevel)
    }

    override fun onTap(view: View) {
        // The cast throws ClassCastException if the view's context is not an AppCompatActivity,
        // since the dialog needs that activity's fragment manager.
        val activity = view.context as AppCompatActivity
        FragmentFactory.create<AltitudeDialog>(
            activity, AltitudeDialog::class.java
        ).show(activity.supportFragmentManager, "alt_dialog")
    }
}
