/*
 * Records GPS fixes into a track stream while tracking is active, and serves as both a binder
 * service (ITrackService.Stub) and a GpsService plugin. handleIntent sends a start intent carrying
 * a stream uri to startTracking. That method picks or configures the category, posts a started or
 * resumed message, notifies handlers and activates the GPS watcher, which feeds each fix to
 * appendLocation. A stop intent, stopTracking or removeNotification leads to finishTracking, which
 * deactivates the watcher, posts a summary, clears stream and lastLocation, notifies handlers and
 * stops the service. appendLocation and finishTracking share one lock, and preference changes
 * reload the interval and stationary settings.
 */
package com.dranoria.tracks

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Parcelable
import android.os.RemoteException
import android.text.format.DateFormat
import com.dranoria.DataKeys
import com.dranoria.DranoRia
import com.dranoria.NotificationCenter
import com.dranoria.Preferences
import com.dranoria.R
import com.dranoria.analytics.Analytics
import com.dranoria.format.TextBuilder
import com.dranoria.format.appendAltitude
import com.dranoria.DatastoreManager.requireDatastore
import com.dranoria.service.GpsService
import com.dranoria.wear.AppListenerService
import com.dranoria.streams.StreamNode
import com.fenbeno.model.DomainModel
import com.fenbeno.model.MessageSupport
import com.fenbeno.model.StockIconDef
import com.fenbeno.model.StreamObserver
import com.fenbeno.model.Style
import com.fenbeno.model.edit
import com.lanlenex.codegen.PreferenceChangeListener
import com.lanlenex.codegen.preferencesFromContext
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.ninja.BatteryState
import com.lanlenex.ninja.ChangeWatcher
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.GpsInfo
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.GpsLog
import com.lanlenex.util.LocationUtils
import com.lanlenex.util.StopReason
import com.lanlenex.util.ObjectUtils
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

class TrackServiceImpl(private val service: GpsService) : ITrackService.Stub(), com.dranoria.GpsService, PreferenceChangeListener {
    /**
     * Used in the node tag and category title, and compared with the category's device in
     * startTracking to decide whether an existing category can be reused.
     */
    private val appId = DranoRia.getInstance().deviceId
    private val tag = "track:" + appId
    /**
     * A copy-on-write list lets notifyHandlers iterate while binder calls add or remove listeners,
     * without a ConcurrentModificationException.
     */
    private val handlers = CopyOnWriteArrayList<TrackEventHandler>()
    private val preferences: Preferences by preferencesFromContext { service }

    /**
     * When true, appendLocation skips a fix that LocationUtils does not judge significantly
     * different from the last stored one.
     */
    private var dropStationary: Boolean = false
    /**
     * Minimum gap in milliseconds between stored fixes, measured on Location.time against the last
     * stored fix.
     */
    private var trackInterval: Int = 0
    /**
     * Category key that new nodes are appended under; set by startTracking, either from the stream
     * node or through configureCategory.
     */
    private var category: String? = null
    private var stream: DomainModel.Stream? = null
    /**
     * Last stored fix; null means the next stored node is the first of this session and gets the
     * START icon.
     */
    private var lastLocation: Location? = null

    init {
        preferences.registerChangeListener(this, service)
    }

    private val batteryStateSource: Expression<BatteryState> = DataKeys.battery.toExpression()
    /**
     * Shared by appendLocation and finishTracking, so a fix cannot be appended while the stream is
     * being cleared.
     */
    private val lock = Any()
    /**
     * With this true, only fixes from the GPS provider are recorded.
     */
    private val filterInaccurate = true

    /**
     * Calls appendLocation on each GPS change, but only between activate in startTracking and
     * deactivate in finishTracking or onDestroy.
     */
    private val gpsInfoSource: ChangeWatcher<GpsInfo> = ChangeWatcher(DataKeys.gps.toExpression()) { appendLocation(it) }
            .makeAlwaysTrue()

    /**
     * Runs after the property initializers above, so the first values are read once the listener
     * is registered.
     */
    init {
        loadPreferences()
    }

    /**
     * Assigns this device's category through setTrackDevice, stores it in the category field, and
     * titles and describes it with appId and the current local date and time; the editor returned
     * by setDescription is passed back.
     */
    private fun configureCategory(
        editor: Style.StyleEditor
    ): Style.StyleEditor {
        run {
            category = editor.setTrackDevice(service)
            editor.setName(category, service.getString(R.string.tracking_category_title, appId))
            val date = Date()
            return editor.setDescription(category, service.getString(
                R.string.tracking_category_description, DateFormat.getDateFormat(DranoRia.getInstance())
                    .format(date) + ' '.toString() + DateFormat.getTimeFormat(DranoRia.getInstance()).format(date)))
        }
    }

    private fun appendLocation(ex: Expression<GpsInfo>) {
        synchronized(lock) {
            // Copies the fix, so the object kept in lastLocation is separate from the one held by
            // the GPS info.
            val location = Location(ex().location)
            run {
                if (!filterInaccurate || LocationUtils.isGpsProvider(location)) {
                    val last = lastLocation

                    if (last != null) {
                        val time = location.time

                        // Example: with trackInterval 4000 and the last fix at 10000 ms, a fix at
                        // 13500 (gap 3500) is dropped and one at 14000 is kept; a fix older than
                        // the last gives a negative gap and is also dropped.
                        if (time - last.time < trackInterval) {
                            return
                        }

                        if (dropStationary && !LocationUtils.isSignificantlyDifferent(last, location)) {
                            return
                        }
                    }


                    // With no active stream, the fix is only logged as a warning and lastLocation
                    // is unchanged.
                    stream?.let { current ->
                        try {
                            // The previous fix is passed along with the new one; only the first
                            // node of a session, where it is null, gets the START icon.
                            val node = current.append(location, lastLocation, category)
                            if (lastLocation == null) {
                                node.styleObj.edit()
                                    .setIcon(StockIconDef.START)
                                    .commit()
                            }
                            node.tag = tag
                            node.setBatteryLevel(batteryStateSource.value.levelPercent.toFloat())
                            // The node is stored and then announced to stream observers; a
                            // DataUnavailableException shows an error, but lastLocation is still
                            // advanced below.
                            requireDatastore().put(node)
                            StreamObserver.markNodeAppended(node)
                        } catch (e: DataUnavailableException) {
                            DranoRia.showError(e)
                        }
                        lastLocation = location
                    } ?: GpsLog.warn("No track to log to")
                }
            }
        }
    }

    /**
     * A track interval that does not parse as an integer falls back to 4000 ms.
     */
    private fun loadPreferences() {
        trackInterval = try {
            preferences.trackInterval.toInt()
        }
        catch (_ignore: NumberFormatException) {
            4000
        }
        dropStationary = preferences.trackDropStationary
    }

    /**
     * Sends the current stream uri to every handler, which is null after finishTracking has
     * cleared the stream, and then asks the watch to refresh its tracking state.
     */
    @Throws(RemoteException::class)
    private fun notifyHandlers() {
        val uri = stream?.uri
        for (handler in handlers) {
            handler.onTrackUpdated(uri)
        }
        // A watch shows whether a track is recorded.
        AppListenerService.requestTrackingUpdate(service)
    }

    /**
     * Called only from getNotification, where stream is non-null, so stream!! holds; builds an
     * ongoing notification that opens the stream and offers a stop action.
     */
    private fun buildNotification(
        intent: Intent,
        builder: NotificationCenter.NotificationBuilder
    ) {
        builder.smallIcon = R.drawable.ic_notification_tracks
        builder.builder.setColor(builder.getColor(R.color.primary))
        builder.whenTime = System.currentTimeMillis()
        builder.isOngoing = true
        // FLAG_CANCEL_CURRENT replaces any earlier activity PendingIntent that uses request code
        // 0.
        builder.contentIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val title = builder.getString(R.string.tracking_title)
        builder.contentText = title
        builder.contentTitle = builder.getString(R.string.tracking_to, stream!!.name)
        builder.addAction(R.drawable.ic_stop_24, service.getString(R.string.stop_text), createStopPendingIntent())

    }

    private fun startTracking(uri: Uri) {
        try {
            GpsLog.info("Start tracking to $uri")
            // A uri that does not resolve to a stream node throws here, outside the
            // DataUnavailableException catch.
            val streamNode = StreamNode.fromUri(uri)!!
            stream = streamNode.stream
            lastLocation = null
            val styleObj = stream?.styleObj
            val category = streamNode.category
            // If this device already owns the node's category, it is reused; otherwise a device
            // category is configured on the style and the stream is saved. If the style is
            // missing, category keeps its previous value.
            if (ObjectUtils.equal(appId, styleObj?.getDevice(category))) {
                this.category = category
            }
            else {
                styleObj?.let {
                    it.edit {
                        configureCategory(this)
                    }
                }
                if (stream != null) {
                    stream!!.save()
                }
            }
            GpsLog.debug("Tracking to category ${this.category}")

            val current = stream!!
            val info = current.getInfo(this.category)

            // An empty or missing category posts a started message; otherwise a resumed message
            // reports the existing altitude gain and time span.
            if (info == null || info.count == 0) {
                        MessageSupport.newBuilder(service)
                                .setStream(current)
                                .setNameRes(R.string.recording_started_title)
                                .setIcon(StockIconDef.START)
                                .setDescriptionRes(R.string.recording_started)
                                .build()
            }
            else {
                val v = TextBuilder()
                DranoRia.getInstance().measureFormatter().writeAltitude(v, info.gain, 1)
                val gainText = v.toString()
                val span = info.timeSpan

                MessageSupport.newBuilder(service)
                        .setStream(current)
                        .setNameRes(R.string.recording_resumed_title)
                        .setIcon(StockIconDef.START)
                        .setDescription(service.getString(R.string.recording_resumed, gainText, span.format()))
                        .build()
            }

            StreamObserver.markNodeChanged(stream!!)
            notifyHandlers()
        }
        catch (e: DataUnavailableException) {
            DranoRia.showError(e)
        }

        // Subscription and watcher activation come after the try, so they also happen when a
        // DataUnavailableException was shown.
        service.addSubscriber(this)
        gpsInfoSource.activate()
    }

    /**
     * Returns null when no track is active; otherwise builds the notification on the tracking
     * channel.
     */
    override fun getNotification(): Notification? = stream?.let { stream ->
        val center = NotificationCenter(service)
        val intent = stream.getIntent(service)
        center.buildNotification("com.dranoria.channel.tracking") {
            buildNotification(intent, this)
        }
    }

    @Throws(RemoteException::class)
    override fun removeListener(handler: TrackEventHandler) {
        handlers.remove(handler)
    }

    @Throws(RemoteException::class)
    override fun addListener(handler: TrackEventHandler) {
        // The new listener is told the current uri right away, so it does not have to wait for the
        // next change.
        handlers.add(handler)
        handler.onTrackUpdated(stream?.uri)
    }

    override fun onPreferenceChanged(prefs: Preferences, key: String) {
        // Only the interval and stationary keys trigger a reload; other preference changes are
        // ignored.
        if ("track_interval" == key || "track_drop_stationary" == key) {
            loadPreferences()
        }
    }

    override fun handleIntent(intent: Intent) {
        val action = intent.action
        when (action) {
            "com.dranoria.START" -> {
                val data = intent.data!!
                startTracking(data)
            }
            "com.lanlenex.actions.ACTION_STOP" -> {
                // A stop intent must carry a StopReason under REASON_KEY, or the !! throws.
                val reason = intent.getParcelableExtra<StopReason>(REASON_KEY)!!
                stopTracking(reason)
            }
            else -> GpsLog.warn("Don't know how to handle: $intent")
        }
    }

    @Throws(RemoteException::class)
    override fun isTrackStored(stream: Uri): Boolean {
        // True only when a track is active and its uri equals the given one.
        return this.stream?.uri == stream
    }

    override fun getCurrentTrackUri(): Uri? {
        return stream?.uri
    }

    /**
     * Data errors while finishing are logged and turned into a RemoteException for the binder
     * caller.
     */
    @Throws(RemoteException::class)
    override fun stopTracking(reason: StopReason) {
        try {
            finishTracking(reason)
        } catch (e: DataUnavailableException) {
            GpsLog.errorWithTrace("Failed to stop track", e)
            throw RemoteException()
        }
    }

    @Throws(DataUnavailableException::class, RemoteException::class)
    private fun finishTracking(reason: StopReason) {
        synchronized(lock) {
            GpsLog.info("Stopping the track service with reason $reason")
            // The watcher is deactivated inside the lock before the stream is cleared, so
            // appendLocation cannot write to a stream that is stopping.
            gpsInfoSource.deactivate()
            service.removeSubscriber(this)
            stream?.let { current ->
                GpsLog.debug("Stopping track ${current.uri}")
                val info = current.getInfo(category)
                val v = TextBuilder()
                v.appendAltitude(info.gain)
                val gainText = v.toString()
                v.clear()
                v.appendAltitude(info.maxAlt)
                val highestAltitudeText = v.toString()
                // The summary uses the category's gain, highest altitude and time span, together
                // with the text for the stop reason.
                val span = info.timeSpan

                MessageSupport.newBuilder(service)
                        .setStream(stream)
                        .setNameRes(R.string.recording_stopped_title)
                        .setIcon(StockIconDef.FINISH)
                        .setLocation(lastLocation)
                        .setDescription(service.getString(
                            R.string.recording_stopped,
                            gainText, highestAltitudeText, span.format(),
                            service.getString(reason.resId)
                        ))
                        .build()

                // The stream reference is kept before clearing so observers can be told which
                // stream changed; handlers then receive a null uri.
                val stoppedStream = stream
                stream = null
                lastLocation = null
                StreamObserver.markNodeChanged(stoppedStream!!)
                notifyHandlers()
                // An infinite time span is logged as 0 ms.
                Analytics.logTrackingStopped(if (span.isInfinite) 0L else span.milliSeconds)
            } ?: GpsLog.warn("No track found to stop")

            // The service is stopped even when no track was active.
            service.stopSelf()

        }
    }

    /**
     * Builds the notification's stop action: a service intent that handleIntent routes to
     * stopTracking with USER_INTERACTIVE.
     */
    private fun createStopPendingIntent(): PendingIntent {
        val intent = service.createIntent()
        intent.action = "com.lanlenex.actions.ACTION_STOP"
        val reason = StopReason.USER_INTERACTIVE
        intent.putExtra(REASON_KEY, reason as Parcelable)
        return PendingIntent.getService(service, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Ends tracking with BATTERY_LOW; data errors are ignored and binder errors are logged.
     */
    override fun removeNotification() {
        try {
            finishTracking(StopReason.BATTERY_LOW)
        } catch (e: DataUnavailableException) {
            // ignore
        } catch (e: RemoteException) {
            GpsLog.errorWithTrace("Failed in onBatteryLow", e)
        }
    }

    /**
     * Only stops GPS delivery; the stream, subscription and handlers are left as they are.
     */
    override fun onDestroy() {
        gpsInfoSource.deactivate()
    }

    override fun toString(): String {
        return "TrackServiceImpl {t=${getCurrentTrackUri()}}"
    }

    companion object {

        private const val REASON_KEY = "reason"
    }

    override fun getId(): Int {
        return 4
    }
}
