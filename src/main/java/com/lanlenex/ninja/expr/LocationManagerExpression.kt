/*
 * Feeds fixes from the platform GPS and network providers into the base source's state, and on API
 * 24 and above also reads NMEA sentences to take an altitude from $GPGGA lines. startListening
 * registers this object for both providers, which needs fine location permission, and adds the
 * NMEA listener. Each GGA sentence updates gpggaAltitude, which onLocationChanged copies into the
 * extras of GPS fixes before passing them to onNetworkLocation. stopListening removes the
 * registrations, clears the altitude and schedules the fix timeout, which later reloads the last
 * known network location.
 */
package com.lanlenex.ninja.expr

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.location.LocationProvider
import android.location.OnNmeaMessageListener
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import com.dranoria.R
import com.dranoria.util.Permissions
import com.lanlenex.ninja.GpsInfo
import com.lanlenex.util.GpsLog
import com.lanlenex.util.LocationUtils

/**
 * Location source backed by the Android [LocationManager], using the GPS and
 * network providers.
 */
class LocationManagerExpression(context: Context) : BaseLocationSource(context), LocationListener {

    companion object {
        /**
         * Extras key under which onLocationChanged stores the GGA altitude on GPS fixes.
         */
        const val GPGGA_ALTITUDE_EXTRA = "gpggaAltitude"
    }

    /**
     * Altitude from the last \$GPGGA sentence, NaN if not known.
     */
    private var gpggaAltitude = Float.NaN

    /**
     * Typed Any; on API 24 and above it holds the NmeaListener24 made by startListening, and
     * removeListeners casts it back to unregister it.
     */
    private var nmeaListener : Any? = null

    init {
        // The base init has already published an empty location, and this replaces it with the
        // last network fix when permitted.
        loadLastKnownLocation()
    }

    public override fun loadLastKnownLocation() {
        if (Permissions.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // A null result, meaning no cached fix, becomes an empty location inside
            // updateFromLocation.
            updateFromLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER))
        }
    }

    override fun isSourceEnabled(): Boolean {
        // Only the GPS provider decides enablement, although network updates are also requested.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    override fun onProviderDisabled(provider: String) {
        updateStatus(GpsInfo.Status.DISABLED, String.format(context.getString(R.string.provider_disabled), provider))
    }

    override fun onProviderEnabled(provider: String) {
        updateStatus(GpsInfo.Status.ENABLED, String.format(context.getString(R.string.provider_enabled), provider))
    }

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        val gpsStatus = toStatus(status)
        // For example, provider "gps" with TEMPORARILY_UNAVAILABLE gives "gps: " followed by the
        // temporary-unavailable string.
        updateStatus(gpsStatus, String.format("%1\$s: %2\$s", provider, providerStatusText(status)))
    }

    private fun toStatus(status: Int): GpsInfo.Status = when (status) {
        LocationProvider.AVAILABLE -> GpsInfo.Status.AVAILABLE
        LocationProvider.TEMPORARILY_UNAVAILABLE -> GpsInfo.Status.TEMPORARILY_UNAVAILABLE
        LocationProvider.OUT_OF_SERVICE -> GpsInfo.Status.OUT_OF_SERVICE
        else -> GpsInfo.Status.UNKNOWN
    }

    private fun providerStatusText(status: Int): String = when (status) {
        LocationProvider.AVAILABLE -> context.getString(R.string.location_provider_status_available)
        LocationProvider.TEMPORARILY_UNAVAILABLE -> context.getString(R.string.location_provider_status_temporary_unavailable)
        LocationProvider.OUT_OF_SERVICE -> context.getString(R.string.location_provider_status_out_of_service)
        else -> context.getString(R.string.location_provider_status_unknown)
    }

    /**
     * Takes the field between the ninth and tenth commas, which is the GGA altitude;
     * "$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,..." yields 545.4. An empty field or
     * one that fails to parse stores NaN, and a sentence with fewer than ten commas leaves the old
     * value.
     */
    private fun parseGgaAltitude(sentence: String) {
        if (sentence.startsWith("\$GPGGA")) {
            val length = sentence.length
            var commaCount = 0
            var altitudeStart = 0
            var i = 0
            while (i < length) {
                if (sentence[i] == ',') {
                    commaCount++

                    if (commaCount == 9) {
                        altitudeStart = i
                    } else if (commaCount == 10) {
                        val stringAltitude = sentence.substring(altitudeStart + 1, i)
                        var altitude = Float.NaN
                        if (stringAltitude.isNotEmpty()) {
                            try {
                                altitude = stringAltitude.toFloat()
                            } catch (nfe: NumberFormatException) {
                                GpsLog.warn("Ignoring invalid altitude in \$GPGGA: $stringAltitude")
                            }
                        }
                        gpggaAltitude = altitude
                        return
                    }
                }
                i++
            }
        }
    }

    override fun onLocationChanged(location: Location) {
        val isGps = LocationUtils.isGpsProvider(location)
        // Only GPS fixes get the altitude, and only after a GGA value has been parsed.
        if (!gpggaAltitude.isNaN() && isGps) {
            val extras = location.extras ?: Bundle()
            extras.putFloat(GPGGA_ALTITUDE_EXTRA, gpggaAltitude)
            // setExtras stores a copy, so the bundle is set only once it holds the altitude.
            location.extras = extras
        }
        // The base class drops non-GPS fixes while a GPS fix is still fresh.
        onNetworkLocation(location)
    }

    public override fun stopListening() {
        removeListeners()
        // Clearing keeps a stale GGA altitude off the first fix after a restart.
        gpggaAltitude = Float.NaN
        scheduleFixTimeout()
    }

    public override fun startListening() {
        // Used as minTime for both providers with zero minimum distance; 0 when the preference is
        // unparseable.
        val ms = updateInterval.toLong()
        val providerNames = locationManager.allProviders

        // Without fine location nothing is requested, but the last known network location is still
        // loaded below.
        if (Permissions.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (providerNames.contains(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, ms, 0.0f, this)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    nmeaListener = NmeaListener24()
                    locationManager.addNmeaListener(nmeaListener as NmeaListener24)
                }
            }

            if (providerNames.contains(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, ms, 0.0f, this)
            }
        }
        loadLastKnownLocation()
    }

    private fun removeListeners() {
        if (Permissions.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // One removeUpdates call covers both providers because both were registered with this
            // listener.
            locationManager.removeUpdates(this)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (nmeaListener != null) {
                locationManager.removeNmeaListener(nmeaListener as OnNmeaMessageListener)
            }
        }
    }

    protected override fun onTimeout() {
        // Do nothing by default.
    }

    @RequiresApi(Build.VERSION_CODES.N)
    inner class NmeaListener24 : OnNmeaMessageListener {
        /**
         * Called for every NMEA sentence; anything not starting with $GPGGA is ignored by
         * parseGgaAltitude.
         */
        override fun onNmeaMessage(message: String, timestamp: Long) {
            parseGgaAltitude(message)
        }
    }


}
