/*
 * Shows an altitude as a dashboard value. Each Float from the source goes through onFormatValue to
 * formatAltitude, which hands it to the builder's manager formatter with the factory's fixType. A
 * tap opens AltitudeDialog.
 */
package com.dranoria.dashboard

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dranoria.format.ValueFormatter
import com.dranoria.util.Dialogs
import com.lanlenex.ninja.ValueSource

class AltitudeValue(
    context: Context?, private val builder: ValueManagerFactory.ValueManagerBuilder, private val factory: ValueManagerFactory,
    valueSource: ValueSource<Float>?,
    id: String?, nameId: Int, descriptionId: Int
) : LocationExpressionValue<Float>(
    valueSource,
    context,
    id,
    nameId,
    descriptionId
) {

    fun formatAltitude(fmt: ValueFormatter, value: Float) {
        builder.manager.formatter.altitude(fmt, value, factory.fixType)
    }

    override fun onFormatValue(fmt: ValueFormatter, value: Float) {
        formatAltitude(fmt, value)
    }

    /**
     * The view must belong to an AppCompatActivity for the cast to succeed; the dialog is shown
     * under the tag "alt_dialog".
     */
    override fun onTap(view: View) {
        val activity = view.context as AppCompatActivity
        val dialog = Dialogs.fragment(activity, AltitudeDialog::class.java)
        dialog.show(activity.supportFragmentManager, "alt_dialog")
    }
}
