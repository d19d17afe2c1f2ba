package com.lanlenex.ninja.expr

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import com.dranoria.Preferences
import com.lanlenex.codegen.PreferenceChangeListener
import com.lanlenex.codegen.Registration
import com.lanlenex.codegen.preferencesFromContext
import com.lanlenex.ninja.GpsInfo
import com.lanlenex.ninja.ValueExpression
import com.lanlenex.util.GpsLog
import com.lanlenex.util.LocationUtils

/**
 * Base class that holds code that is common to network and GPS location sources.
 */
abstract class BaseLocationSource(val context: Context) : ValueExpression<GpsInfo>(), PreferenceChangeListener {

    /**
     * Main gps info structure that this struct produces.
     */
    protected inner class SourceInfo : GpsInfo {

        @JvmField var uri: Uri? = null
        @JvmField var location: Location = LocationUtils.createEmptyLocation()
        @JvmField var status: GpsInfo.Status = GpsInfo.Status.UNKNOWN
        var statusText: String = ""
        var name: String = ""

        override fun getUri() = uri
        override fun getLocation() = location
        override fun getStatus() = status
        override fun stop() = shutdown()
        override fun start() = onStarted()
        override fun isGps() = LocationUtils.isGpsProvider(location)
        override fun statusMessage() = statusText
        override fun isEnabled() = this@BaseLocationSource.isSourceEnabled()
    }

    @Suppress("LeakingThis")
    private val preferences: Preferences by preferencesFromContext { context }
    private val preferencesRegistration: Registration

    protected var lastGpsFixTime = 0L
    protected var locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * Handler for synchronization in main thread.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_FIX_TIMEOUT -> loadLastKnownLocation()
                MSG_INTERVAL_CHANGED -> {
                    if (lastResult) {
                        restartProviders()
                    }
                    onTimeout()
                }
                // The decision uses lastResult at delivery time, so a check delayed by
                // GPS_RETRY_DELAY_MS acts on the latest state.
                MSG_CHECK_GPS -> {
                    if (lastResult) {
                        startListening()
                    } else {
                        stopListening()
                    }
                }
                MSG_WIFI_TIMEOUT -> onTimeout()
            }
        }
    }
    /**
     * One shared instance: updateFromLocation and updateStatus mutate it and reassign it to value,
     * so holders of the old reference see the changes.
     */
    protected var state: SourceInfo = SourceInfo()

    /**
     * Must stay after handler and state, because updateFromLocation writes to state and preference
     * callbacks post to handler.
     */
    init {
        preferencesRegistration = preferences.registerChangeListener(this)
        updateFromLocation(LocationUtils.createEmptyLocation())
    }

    /**
     * Update interval in milliseconds from the preferences, 0 if it cannot be parsed.
     */
    protected val updateInterval: Int
        get() = try {
            preferences.interval.toInt()
        } catch (e: Exception) {
            0
        }

    /**
     * Pick up the change in settings by first stopping and then re-starting
     * the listener.
     *
     * No need to synchronize "stopListening()" and "startListening()" since
     * they are processed through the UI message queue and therefore
     * serialized.
     */
    protected fun restartProviders() {
        stopListening()
        startListening()
    }

    /**
     * Replaces any pending timeout schedule with a new one.
     */
    protected fun scheduleFixTimeout() {
        handler.removeMessages(MSG_FIX_TIMEOUT)
        // With a 5000 ms interval the timeout fires after 15000 ms; an unparsable interval gives
        // 10000 ms.
        handler.sendEmptyMessageDelayed(MSG_FIX_TIMEOUT, (updateInterval + FIX_TIMEOUT_MS).toLong())
    }

    /**
     * Update value with new location.
     *
     * @param location new location, may be `null`.
     */
    protected fun updateFromLocation(location: Location?) {
        // A null location becomes the empty location, so state.location is never null.
        state.location = LocationUtils.orEmpty(location)
        value = state
    }

    /**
     * Update value with new status.
     *
     * @param status new status, may not be `null`.
     * @param text   explanatory text, may be `null`.
     */
    protected fun updateStatus(status: GpsInfo.Status, text: String?) {
        state.status = status
        state.statusText = text ?: ""
        value = state
    }

    protected fun scheduleWifiTimeout(delay: Long) {
        // Earlier pending Wi-Fi timeouts are not removed, so repeated calls can queue several;
        // cancelWifiTimeout clears all of them.
        handler.sendEmptyMessageDelayed(MSG_WIFI_TIMEOUT, delay)
    }

    protected fun cancelWifiTimeout() {
        handler.removeMessages(MSG_WIFI_TIMEOUT)
    }

    protected fun onNetworkLocation(location: Location) {
        var candidate = LocationUtils.orEmpty(location)
        if (LocationUtils.isGpsProvider(candidate)) {
            // elapsedRealtime is monotonic, so wall-clock changes do not affect fix freshness.
            lastGpsFixTime = SystemClock.elapsedRealtime()
            scheduleFixTimeout()
        } else {
            // Example: interval 5000 ms and a GPS fix 12000 ms ago gives 12000 < 15000, so the
            // network fix is dropped. Before any GPS fix, this value is the time since boot.
            val lastFixTime = SystemClock.elapsedRealtime() - lastGpsFixTime
            // Ignore Wi-Fi location while we have a fresh GPS fix
            if (lastFixTime < updateInterval + FIX_TIMEOUT_MS) {
                GpsLog.debug("Ignoring Wifi location while GPS fix is fresh")
                return
            }
        }
        updateFromLocation(candidate)
    }

    protected open fun onStarted() {}

    protected open fun onTimeout() {}

    /**
     * Must make sure that there are no messages in any queue that would
     * restart the provider once it has been turned off!
     */
    protected open fun shutdown() {
        // stopListening may post messages (a fix timeout), so the queue must be cleared after it,
        // not before.
        stopListening()
        handler.removeCallbacksAndMessages(null)
        preferencesRegistration.release()
    }

    protected abstract fun loadLastKnownLocation()

    protected abstract fun isSourceEnabled(): Boolean

    protected abstract fun stopListening()

    protected abstract fun startListening()

    override fun onPreferenceChanged(prefs: Preferences, key: String) {
        // Only the interval key matters; the restart is posted to the main-thread handler instead
        // of running on the caller's thread.
        if ("gps_interval" == key) {
            handler.sendEmptyMessage(MSG_INTERVAL_CHANGED)
        }
    }

    override fun onChanged(enabled: Boolean) {
        if (enabled) {
            // Skips posting while a check is already queued, so repeated enables collapse into one
            // check.
            if (!handler.hasMessages(MSG_CHECK_GPS)) {
                handler.sendEmptyMessage(MSG_CHECK_GPS)
            }
        } else {
            // While receivers remain, stopping is deferred by 7 s and rechecked; otherwise
            // listening stops at once.
            if (hasReceivers()) {
                handler.sendEmptyMessageDelayed(MSG_CHECK_GPS, GPS_RETRY_DELAY_MS.toLong())
            } else {
                stopListening()
            }
        }
    }


    companion object {
        /**
         * Message ids processed by the handler.
         */
        private const val MSG_FIX_TIMEOUT = 2
        private const val MSG_CHECK_GPS = 4
        private const val MSG_INTERVAL_CHANGED = 5
        private const val MSG_WIFI_TIMEOUT = 6

        /**
         * Fix timeout constant in milliseconds. If GPS provider does not send a new
         * fix in this interval plus the update interval, the last known location is loaded.
         */
        const val FIX_TIMEOUT_MS = 10000

        /**
         * Millis to wait before GPS is checked again when the source is deactivated
         * while there are still receivers.
         */
        private const val GPS_RETRY_DELAY_MS = 7 * 1000
    }

}
