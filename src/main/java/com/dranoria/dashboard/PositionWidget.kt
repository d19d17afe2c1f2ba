/*
 * A dashboard widget that shows the current location in a format the user picks from a list in its
 * config dialog. The choice is kept under one key in a ConfigDialogBuilder, loaded by deserialize
 * and written by serialize. The GPS fix state selects the level passed to the formatter.
 */
package com.dranoria.dashboard

import android.content.Context
import android.location.Location
import android.view.View
import com.dranoria.DataKeys
import com.dranoria.GpsResources.Array2
import com.dranoria.GpsResources.Id
import com.dranoria.GpsResources.Layout2
import com.dranoria.GpsResources.Strings
import com.dranoria.format.FormatSettings
import com.dranoria.format.MeasureFormatterProvider
import com.dranoria.format.Output
import com.lanlenex.ninja.Runtime

class PositionWidget(private val formatter: MeasureFormatterProvider,
                     rt: Runtime,
                     context: Context,
                     tag: String) :
        ExpressionValueBase<Location>(rt.find(DataKeys.currentLocation), context, tag, Strings.position_name, Strings.position_description, 1.6f) {

    private val settings = ConfigDialogBuilder<Location>(this)
    private val gpsInfo = rt.find(DataKeys.gps)

    init {
        settings.addArrayOption(mainKey, context,
                Id.format, Array2.position_names, Array2.position_codes)
    }

    override fun deserialize(config: DashboardData) {
        settings.loadAll(config)
    }

    /**
     * Gives 1 while the GPS reports a fix and 2 otherwise.
     */
    private val fixLevel: Int
        get() = if (gpsInfo().hasFix()) 1 else 2

    override fun onFormatValue(fmt: Output, value: Location) {
        val s = settings.getFormat(mainKey)
        // With no stored choice, the provider's formatter is used; otherwise one is built from the
        // chosen code.
        val f = if (s == null) formatter.measureFormatter() else FormatSettings.createCoordinateFormatter(context, s)
        // Bitwise OR keeps the level and adds FLAG_NEWLINE, so a fix gives 5 and no fix gives
        // 6.
        f.formatLocation(fmt, value, fixLevel or Output.FLAG_NEWLINE)
    }

    /**
     * Opens the builder's option dialog using the tapped view's context.
     */
    override fun onTap(view: View) {
        val dialog = settings.createDialog(view.context, Layout2.position_config)
        dialog.setTitle(Strings.position_format)
        dialog.show()
    }

    override fun serialize(config: DashboardData) {
        settings.saveAll(config)
    }

    companion object {
        private const val mainKey = "main"
    }
}
