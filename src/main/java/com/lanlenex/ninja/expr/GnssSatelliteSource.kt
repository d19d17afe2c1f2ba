package com.lanlenex.ninja.expr

import android.Manifest
import android.content.Context
import android.location.GnssStatus
import android.location.GpsStatus
import android.location.LocationManager
import androidx.annotation.RequiresApi
import com.dranoria.util.Permissions
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.GpsInfo
import com.lanlenex.ninja.SatelliteInfo
import com.lanlenex.ninja.SatelliteSummary
import com.lanlenex.ninja.ValueExpression

/**
 * Turns the satellite data from a location manager to a value,
 * the raw data is from the [android.location.GnssStatus] which is
 * treated as a black box that produce a reasonable satellite view.
 * The source itself does not make any claims about the robustness
 * of the algorithm that is utilized in the [android.location.GnssStatus].
 *
 * Activation of the source uses the Android `locationManager`
 * obtained from the context.
 *
 */
@RequiresApi(24)
class GnssSatelliteSource(
        private val context: Context,
        gps: Expression<GpsInfo>?
) : ValueExpression<SatelliteSummary>() {

    /**
     * Starts from SatelliteSummary(false) so a value exists before the first callback arrives; the
     * !! makes a null gps fail construction immediately.
     */
    init {
        value = SatelliteSummary(false)
        subscribeTo(gps!!)
    }

    private val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Each status update builds a fresh summary and publishes it with a single assignment, so
     * readers never see a half-filled list.
     */
    private val gnssCallback = object : GnssStatus.Callback() {
        override fun onSatelliteStatusChanged(status: GnssStatus) {
            val result = SatelliteSummary(true)
            // Each index below satelliteCount addresses the same satellite in every GnssStatus
            // getter.
            for (i in 0 until status.satelliteCount) {
                val info = SatelliteInfo(
                        true,
                        status.usedInFix(i),
                        status.getAzimuthDegrees(i),
                        status.getElevationDegrees(i),
                        status.getCn0DbHz(i),
                        status.getSvid(i)
                )
                result.addSatellite(info)
            }
            value = result
        }
    }

    // Suppress "android.location.GpsStatus" is deprecated
    @Suppress("DEPRECATION")
    private var gpsStatus: GpsStatus? = null

    override fun onChanged(enabled: Boolean) {
        if (enabled) {
            // Without fine location permission the callback is never registered and the value
            // keeps its last summary.
            if (Permissions.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                locationManager.registerGnssStatusCallback(gnssCallback)
            }
        } else {
            locationManager.unregisterGnssStatusCallback(gnssCallback)
        }
    }

}
