/*
 * Hosts a GPS client built once from the provider and lets bound callers reach it through onBind.
 * Each start intent goes to that client, and then the service runs in the foreground with the
 * client's notification, or leaves the foreground when the client has none. Subscribers are kept
 * in a set, and removing the last one stops the service. A low-battery broadcast asks the client
 * to remove its notification.
 */
package com.dranoria.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import com.lanlenex.util.GpsLog

/**
 * Service that hosts the GPS client created by the client provider and keeps
 * its notification in the foreground.
 */
abstract class GpsService protected constructor(
    private val clientProvider: (GpsService) -> com.dranoria.GpsService,
) : LifecycleService() {

    /**
     * The client is built on first use, after construction, so the provider gets a complete
     * service; every caller here shares this one instance.
     */
    private val impl: com.dranoria.GpsService by lazy {
        clientProvider(this)
    }

    /**
     * Add and remove lock on this set, and adding the same client twice still leaves a single
     * entry.
     */
    private val subscribers = HashSet<com.dranoria.GpsService>()

    /**
     * Zero means this service has no posted notification to cancel.
     */
    private var notificationId = 0

    private lateinit var notifications: NotificationManagerCompat

    /**
     * Reacts to the low battery broadcast.
     */
    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_BATTERY_LOW == intent.action) {
                GpsLog.info("Stopping $this because the battery is low")
                impl.removeNotification()
            }
        }
    }

    private fun handleCommand(intent: Intent) {
        GpsLog.debug("Handling command $intent in GpsService")
        impl.handleIntent(intent)
        updateNotification()
    }

    fun createIntent(): Intent =
        Intent(this, javaClass)

    fun addSubscriber(impl: com.dranoria.GpsService) {
        GpsLog.debug("Resuming gps service with $impl")
        synchronized(subscribers) {
            subscribers.add(impl)
        }
    }

    fun removeSubscriber(impl: com.dranoria.GpsService) {
        GpsLog.debug("Suspending gps service with $impl")
        synchronized(subscribers) {
            subscribers.remove(impl)
            // Example: add A and B, then remove A and B; only the second removal calls stopSelf.
            // Removing an unknown client from an empty set also stops the service.
            if (subscribers.size == 0) {
                GpsLog.debug("No more subscribers for service, stopping")
                stopSelf()
            }
        }
    }

    fun updateNotification() {
        val notification = impl.notification
        if (notification == null) {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        } else {
            // The previous notification is cancelled first, so an old one does not linger when the
            // client reports a new id.
            if (notificationId != 0) {
                notifications.cancel(notificationId)
                notificationId = 0
            }
            notificationId = impl.id
            // On R and later the foreground service is typed as location; earlier versions pass
            // zero.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                FOREGROUND_SERVICE_TYPE_LOCATION
            } else {
                0
            }
            ServiceCompat.startForeground(this, notificationId, notification, flags)
        }
    }

    /**
     * Returns the client implementation as the binder of this service.
     *
     * @param intent the intent passed for binding.
     * @return The client instance to interact with the service.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return impl
    }

    override fun onCreate() {
        GpsLog.info("Creating GPS service")
        // This must be set before updateNotification runs, because the lateinit field is read
        // there.
        notifications = NotificationManagerCompat.from(this)
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_BATTERY_LOW)
        ContextCompat.registerReceiver(
            this,
            batteryReceiver,
            filter,
            ContextCompat.RECEIVER_EXPORTED
        )
        super.onCreate()
    }

    override fun onDestroy() {
        GpsLog.info("Destroying GPS service")
        // This undoes the registration made in onCreate.
        unregisterReceiver(batteryReceiver)
        impl.onDestroy()
        super.onDestroy()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        super.onStartCommand(intent, flags, startId)
        GpsLog.info("Received start command with intent $intent and id $startId")
        // A null intent skips handleCommand, so the notification is not refreshed.
        if (intent != null) {
            handleCommand(intent)
        }
        return START_REDELIVER_INTENT or START_NOT_STICKY
    }

    companion object {

        /**
         * Intent action for starting the service.
         */
        const val START_ACTION = "com.dranoria.START"
    }
}
