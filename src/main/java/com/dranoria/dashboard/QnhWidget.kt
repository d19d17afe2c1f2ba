/*
 * Shows a Float expression with the altitude formatter at formatters' fix level. Tapping opens a
 * PressureAltitudeDialog tagged "qnh_dialog".
 */
package com.dranoria.dashboard

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dranoria.format.Output
import com.dranoria.util.FragmentFactory
import com.lanlenex.ninja.Expression

class QnhWidget(
    context: Context, private val builder: DashboardFormatters.FormatBuilder,
    private val formatters: DashboardFormatters,
    expression: Expression<Float>, name: String,
    titleId: Int, descriptionId: Int
) : ExpressionValue<Float>(expression, context, name, titleId, descriptionId) {

    override fun onFormatValue(fmt: Output, value: Float) {
        builder.registry.formatter.writeAltitude(fmt, value, formatters.fixLevel)
    }

    override fun onTap(view: View) {
        // The view's context must be an AppCompatActivity, otherwise the cast throws
        // ClassCastException before any dialog is created.
        val activity = view.context as AppCompatActivity
        FragmentFactory.create(
            activity, PressureAltitudeDialog::class.java
        ).show(
            activity.supportFragmentManager, "qnh_dialog"
        )
    }

}
