/*
 * Base for location sources that publish one LocationInfo instance, changed in place, after every
 * location or status change. Subclasses supply pause, resume, onFixExpired and isReplay. The base
 * calls them from a main-looper handler when the active state, the gps_interval preference or a
 * scheduled tick calls for it. Each GPS-provider fix restarts a fix timer of the interval plus
 * grace, and locations from other providers are dropped while that window is open.
 */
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
import com.lanlenex.codegen.preferencesFromContext
import com.lanlenex.ninja.GpsInfo
import com.lanlenex.ninja.SensorBase
import com.lanlenex.util.GpsLog
import com.lanlenex.util.LocationUtils

abstract class LocationExpression(val context: Context) : SensorBase<GpsInfo>(),
    PreferenceChangeListener {

    protected var locationManager: LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    protected var lastFixTime = 0L

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_FIX_EXPIRED -> onFixExpired()
                // The choice is made when the message runs, not when it was posted, so a delayed
                // retry follows the active state at that moment.
                MSG_UPDATE -> if (isActive) resume() else pause()
                // Restarting lets the subclass pick up the new interval. onTick runs whether or
                // not the source is active.
                MSG_INTERVAL -> {
                    if (isActive) restart()
                    onTick()
                }
                MSG_TICK -> onTick()
            }
        }
    }

    protected var info = LocationInfo()

    private val prefs: Preferences by preferencesFromContext { context }

    private val registration = prefs.registerChangeListener(this)

    /**
     * Publishes an empty location at construction, so a value exists before any fix arrives.
     */
    init {
        setLocation(LocationUtils.createEmptyLocation())
    }

    protected abstract fun pause()

    protected abstract fun resume()

    protected fun restartFixTimer() {
        handler.removeMessages(MSG_FIX_EXPIRED)
        // interval() is added to milliseconds here, so it is treated as milliseconds. With an
        // interval of 5000 the timer fires 15000 ms after the last restart.
        handler.sendEmptyMessageDelayed(MSG_FIX_EXPIRED, (interval() + FIX_GRACE_MS).toLong())
    }

    protected abstract fun onFixExpired()

    protected fun setLocation(location: Location?) {
        info.location = LocationUtils.orEmpty(location)

        publish(info)
    }

    protected fun updateStatus(status: GpsInfo.Status, message: String?) {
        info.status = status
        info.statusMessage = message ?: ""
        publish(info)
    }

    protected fun scheduleTick(delay: Long) {
        handler.sendEmptyMessageDelayed(MSG_TICK, delay)
    }

    protected fun onLocation(location: Location) {
        val location = LocationUtils.orEmpty(location)

        if (LocationUtils.isGpsProvider(location)) {
            lastFixTime = SystemClock.elapsedRealtime()
            restartFixTimer()
        } else if (SystemClock.elapsedRealtime() < lastFixTime + interval() + FIX_GRACE_MS) {
            GpsLog.info("Ignoring Wifi location while GPS fix is fresh")
            return
        }
        setLocation(location)
    }

    protected open fun shutdown() {
        pause()
        // Drops the fix timer, pending updates, interval restarts and ticks, so none of them fires
        // after shutdown.
        handler.removeCallbacksAndMessages(null)
        registration.release()
    }

    protected open fun onTick() {}

    /**
     * This is the value handed to listeners. stop and boost go to the outer source, which lets
     * GpsExpression control a source through its value alone.
     */
    inner class LocationInfo : GpsInfo {
        @JvmField var uri: Uri? = null
        @JvmField var location: Location = LocationUtils.createEmptyLocation()
        @JvmField var status: GpsInfo.Status = GpsInfo.Status.UNKNOWN
        @JvmField var statusMessage = ""

        override fun getUri() = uri
        override fun getLocation() = location
        override fun getStatus() = status
        override fun statusMessage() = statusMessage

        override fun stop() {
            this@LocationExpression.shutdown()
        }

        override fun boost() {
            this@LocationExpression.onBoost()
        }

        override fun isGps(): Boolean {
            return LocationUtils.isGpsProvider(location)
        }

        override fun isReplay(): Boolean {
            return this@LocationExpression.isReplay()
        }
    }

    protected open fun onBoost() {}

    protected abstract fun isReplay(): Boolean

    override fun onPreferenceChanged(prefs: Preferences, key: String) {
        if ("gps_interval" == key) {
            handler.sendEmptyMessage(MSG_INTERVAL)
        }
    }

    override fun onActiveChanged(newValue: Boolean) {
        if (newValue) {
            // Does not queue a second update when one is already pending, for example a delayed
            // retry.
            if (!handler.hasMessages(MSG_UPDATE)) {
                handler.sendEmptyMessage(MSG_UPDATE)
            }
        } else {
            // When shouldRetry() holds, the source is not paused at once. The active state is
            // checked again after 7000 ms, and the source then resumes or pauses.
            if (shouldRetry()) {
                handler.sendEmptyMessageDelayed(MSG_UPDATE, RETRY_DELAY_MS.toLong())
            } else {
                pause()
            }
        }
    }

    protected fun cancelTick() {
        handler.removeMessages(MSG_TICK)
    }

    protected fun interval(): Int {
        return try {
            prefs.interval.toInt()
        } catch (e: Exception) {
            0
        }
    }

    protected fun restart() {
        pause()
        resume()
    }

    companion object {
        const val FIX_GRACE_MS = 10000

        private const val MSG_FIX_EXPIRED = 2

        private const val MSG_UPDATE = 4
        private const val MSG_INTERVAL = 5
        private const val MSG_TICK = 6

        private const val RETRY_DELAY_MS = 7000
    }
}
