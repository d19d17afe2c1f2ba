/*
 * Offers track recording as a value expression whose value is a TrackControl backed by the bound
 * TrackService. Binding starts at construction. Once connected, the ITrackService is kept and the
 * event callback registered, and each track update assigns the same TrackControl to value again.
 * Starting a recording uses a foreground service intent. The other controls call the bound service
 * and fall back to null or false when it is absent or a remote call fails.
 */
package com.lanlenex.ninja.expr

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.IBinder
import android.os.RemoteException
import androidx.core.content.ContextCompat
import com.dranoria.tracks.ITrackService
import com.dranoria.tracks.TrackEventHandler
import com.dranoria.tracks.TrackService
import com.fenbeno.model.DomainModel
import com.fenbeno.model.UriProvider
import com.lanlenex.ninja.ValueExpression
import com.lanlenex.util.GpsLog
import com.lanlenex.util.StopReason

class TrackExpression(var context: Context)
    : ValueExpression<TrackRecorder>(), ServiceConnection {


    private val connection = TrackControl()

    private val callback = object : TrackEventHandler.Stub() {
        override fun onTrackUpdated(uri: Uri?) {
            value = connection
        }
    }

    private var service: ITrackService? = null

    private val serviceClient = ServiceBinder(context, TrackService::class)

    /**
     * value is set before binding, so the expression holds a TrackControl even before the service
     * connects.
     */
    init {
        value = connection
        serviceClient.bind(this)
    }

    /**
     * The listener is added before the service is stored, so if addListener throws, service stays
     * null.
     */
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        val service = ITrackService.Stub.asInterface(binder)
        service.addListener(callback)
        this.service = service
    }

    /**
     * Clears the listener, drops the service and unbinds. A failing removeListener is only logged,
     * so the remaining steps still run.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        try {
            service?.removeListener(callback)
        } catch (e: RemoteException) {
            GpsLog.errorWithTrace("Failed to remove track listener", e)
        }
        service = null
        serviceClient.unbind(this)
    }

    private inner class TrackControl : TrackRecorder {

        override fun getCurrentUri(): Uri? {
                try {
                    service?.let {
                        return it.currentTrackUri
                    }
                } catch (e: RemoteException) {
                    GpsLog.errorWithTrace("Failed to stop tracking", e)
                }
                return null
            }
        override fun isActive(): Boolean = getCurrentUri() != null

        /**
         * This works without a bound service: the START action and the target URI go to
         * TrackService as a foreground service intent.
         */
        override fun start(uri: UriProvider) {
            try {
                val intent = Intent(context, TrackService::class.java)
                    .setAction("com.dranoria.START")
                    .setData(uri.uri)
                ContextCompat.startForegroundService(context, intent)
            } catch (e: RemoteException) {
                GpsLog.errorWithTrace("Failed to start tracking to " + uri.uri, e)
            }

        }

        override fun stop(reason: StopReason?) {
            try {
                service?.stopTracking(reason)
            } catch (e: RemoteException) {
                GpsLog.errorWithTrace("Failed to stop tracking", e)
            }

        }

        /**
         * Gives false when the stream, its URI or the service is null, or when the remote call
         * fails.
         */
        override fun isTracking(stream: DomainModel.Stream?): Boolean {
            try {
                stream?.let {
                    stream.uri?.let {
                        return service?.isTrackStored(it) ?: false
                    }
                }
            } catch (e: RemoteException) {
                GpsLog.errorWithTrace("Failed to get tracking status", e)
            }

            return false
        }
    }
}
