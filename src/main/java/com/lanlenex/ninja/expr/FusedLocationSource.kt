/*
 * Feeds locations from the Play services fused provider into BaseLocationSource. startListening
 * requests high-accuracy updates every updateInterval, and each location in a delivered batch goes
 * through onNetworkLocation. stopListening removes that same callback and then calls
 * scheduleFixTimeout. The source counts as enabled whenever the GPS provider of locationManager is
 * enabled.
 */
package com.lanlenex.ninja.expr

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class FusedLocationSource(context: Context) : BaseLocationSource(context) {

    private val fusedClient = LocationServices.getFusedLocationProviderClient(context)

    /**
     * One callback object is kept so that removeLocationUpdates unregisters exactly what
     * requestLocationUpdates registered.
     */
    private val updateCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            for (location in locationResult.locations) {
                onNetworkLocation(location)
            }
        }
    }

    override fun stopListening() {
        fusedClient.removeLocationUpdates(updateCallback)
        scheduleFixTimeout()
    }

    override fun startListening() {
        val request = LocationRequest.create()
        request.setInterval(updateInterval.toLong())
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)

        fusedClient.requestLocationUpdates(request, updateCallback, null)
    }


    override fun isSourceEnabled(): Boolean =
        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

    override fun loadLastKnownLocation() {
        // The task answers null while no location is known and fails without Play services.
        fusedClient.lastLocation.addOnSuccessListener { location: Location? -> updateFromLocation(location) }
    }

    /**
     * This runs after fusedClient is set because it is declared below it. If it were moved above,
     * the client would still be null here.
     */
    init {
        loadLastKnownLocation()
    }
}
