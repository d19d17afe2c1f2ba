package com.lanlenex.ninja.expr

import android.Manifest
import android.content.Context
import android.location.GpsStatus
import android.location.LocationManager
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.GpsInfo
import com.lanlenex.ninja.SatelliteInfo
import com.lanlenex.ninja.SatelliteSummary
import com.lanlenex.ninja.ValueExpression
import com.dranoria.util.Permissions

/**
 * Turns the satellite data from a location manager to a value,
 * the raw data is from the [GpsStatus] which is treated as a
 * black box that produce a reasonable satellite view.
 * The source itself does not make any claims about the robustness
 * of algorithm that is utilized in the [GpsStatus].
 *
 * Activation of the source uses the Android `locationManager`
 * obtained from the context.
 *
 */
class LegacyGpsStatusSource(
        private val context: Context,
        gps: Expression<GpsInfo>
) : ValueExpression<SatelliteSummary>() {

    /**
     * Starts from SatelliteSummary(false) so a value exists before the first satellite event.
     */
    init {
        value = SatelliteSummary(false)

        subscribeTo(gps)
    }

    private val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Only satellite-status events rebuild the summary; every other listener event is ignored.
     */
    private val statusListener = GpsStatus.Listener { event ->
        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            // The previous status object is passed back so the location manager can fill it
            // instead of allocating a new one.
            gpsStatus = locationManager.getGpsStatus(gpsStatus)
            val result = SatelliteSummary(true)
            for (satellite in gpsStatus!!.satellites) {
                // The first flag comes from a positive SNR, so a satellite reporting zero signal
                // is marked false.
                val info = SatelliteInfo(
                        satellite.snr > 0F,
                        satellite.usedInFix(),
                        satellite.azimuth,
                        satellite.elevation,
                        satellite.snr,
                        satellite.prn
                )
                result.addSatellite(info)
            }
            value = result
        }
    }

    /**
     * Kept between events so the same GpsStatus instance is reused on each update.
     */
    private var gpsStatus: GpsStatus? = null

    override fun onChanged(enabled: Boolean) {
        if (enabled) {
            // Without fine location permission the listener is not added and the value keeps its
            // last summary.
            if (Permissions.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                locationManager.addGpsStatusListener(statusListener)
            }
        } else {
            locationManager.removeGpsStatusListener(statusListener)
        }
    }


}
