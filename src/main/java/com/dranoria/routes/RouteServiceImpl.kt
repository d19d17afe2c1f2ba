/*
 * Navigates along an ordered list of datastore route nodes on behalf of a GPS service and exposes
 * progress to remote handlers through an IPC stub. A start intent resolves a node or stream, loads
 * its route and picks the current index. From then on, GPS-provider fixes from the change watcher
 * move that index forward: closest mode searches once for the nearest leg and then hands over to
 * stream mode, which skips each node once it is close and already behind. Every index change
 * reports the node URI to handlers and re-arms pending flags, and checkProximity consumes those
 * flags when the fix comes within notification proximity. clear stops the watcher, drops the route
 * and stops the service.
 */
package com.dranoria.routes

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.RemoteException
import android.os.SystemClock
import com.dranoria.DataKeys
import com.dranoria.DatastoreManager
import com.dranoria.DranoRia
import com.dranoria.NotificationCenter
import com.dranoria.Preferences
import com.dranoria.R
import com.dranoria.analytics.Analytics
import com.dranoria.format.TextBuilder
import com.dranoria.service.GpsService as ServiceGpsService
import com.fenbeno.model.DomainModel
import com.fenbeno.geo.GeoPoint
import com.fenbeno.geo.Spherical
import com.lanlenex.codegen.PreferenceChangeListener
import com.lanlenex.codegen.preferencesFromContext
import com.lanlenex.datastore.EntityNotFoundException
import com.lanlenex.ninja.ChangeWatcher
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.Announcement
import com.lanlenex.util.CoordinateFormatter
import com.lanlenex.util.GpsLog
import com.lanlenex.util.LocationUtils
import com.lanlenex.util.Toasts
import kotlin.math.abs

/**
 * Bits of pendingFlags. ANNOUNCE gates the proximity alert and NEXT_TURN gates the spoken node
 * announcement; UPDATE_FLAG arms both.
 */
private const val ANNOUNCE_FLAG = 0x01
private const val NEXT_TURN_FLAG = 0x02
private const val UPDATE_FLAG = ANNOUNCE_FLAG or NEXT_TURN_FLAG

/**
 * MODE_NONE ignores GPS movement and is used for "track" categories. MODE_CLOSEST runs one
 * nearest-leg search and then switches to MODE_STREAM. MODE_STREAM advances by auto-skip distance.
 */
private const val MODE_NONE = 0
private const val MODE_STREAM = 1
private const val MODE_CLOSEST = 2

class RouteServiceImpl
    (private val service: ServiceGpsService) : IRouteService.Stub(), com.dranoria.GpsService, PreferenceChangeListener {

    private val preferences: Preferences by preferencesFromContext { service }
    // Armed by notifyListeners when the index changes. A bit is cleared once its action has fired,
    // so the alert and the close-range announcement each fire at most once per node.
    private var pendingFlags: Int = 0
    private var mode: Int = 0
    // Null whenever no route is loaded; seekTo(-1) nulls it together with currentStream and resets
    // currentIndex to -1.
    private var route: List<DomainModel.Node>? = null
    var currentStream: DomainModel.Stream? = null
        private set
    private var autoSkipDistance: Int = 0
    private var notificationProximity: Int = 0
    private val listeners = ArrayList<IRouteEventHandler>()
    // elapsedRealtime at startRoute, or -1 when not running; clear uses it to log the routing
    // duration.
    private var startTime: Long = -1
    private var currentIndex = -1
    // Latest fix from the GPS expression, including non-GPS providers. Announcement text and
    // checkProximity measure distances from it.
    private var lastLocation = LocationUtils.createEmptyLocation()

    private val gpsInfoSource = DataKeys.gps.toExpression()
    // Every change stores the location, but only GPS-provider fixes move the index and check
    // proximity. The watcher is activated in startRoute and deactivated in clear.
    private val gpsWatcher = ChangeWatcher(gpsInfoSource) { source ->
        val location = source().location
        lastLocation = location
        if (LocationUtils.isGpsProvider(location)) {
            advanceToClosest(lastLocation)
            checkProximity(UPDATE_FLAG)
        }
    }.makeAlwaysTrue()

    // Seeds lastLocation from the current GPS value so announcements made before the first change
    // still have a fix.
    init {
        preferences.registerChangeListener(this, service)
        lastLocation = gpsInfoSource.value.location
        reloadSettings()
    }

    // Does nothing until a route index exists. In MODE_CLOSEST it runs once per start and always
    // leaves the mode at MODE_STREAM.
    private fun advanceToClosest(location: Location) {
        if (currentIndex < 0) {
            return
        }
        // NaN when there is no fix. NaN < autoSkipDistance is false, so stream mode never skips
        // without a fix.
        val distance = distanceToCurrent(location)
        when (mode) {
            MODE_CLOSEST -> {
                val route = route!!
                val size = route.size
                var index = -1
                var minDistance = Float.MAX_VALUE.toDouble()
                // With two or fewer nodes no leg is measured, index stays -1 and the code falls
                // back to stream mode.
                if (size > 2) {
                    var node: DomainModel.Node = route[0]
                    val previous = GeoPoint(node.lng.toDouble(), node.lat.toDouble())
                    val point = GeoPoint()
                    val p = GeoPoint(location.longitude, location.latitude)
                    val results = DoubleArray(2)

                    // Leg i runs from node i-1 to node i. Its distance is the absolute cross-track
                    // distance when the fix projects inside the leg, otherwise the distance to the
                    // nearer endpoint. For example, along = -5 measures from the leg start, and
                    // along greater than the leg length measures from the leg end.
                    for (i in 1 until size) {
                        node = this.route!![i]
                        point.lng = node.lng.toDouble()
                        point.lat = node.lat.toDouble()
                        Spherical.crossTrackAndAlong(previous, point, p, results)
                        val cross = results[0]
                        val along = results[1]
                        val d: Double
                        val legLength = Spherical.haversineDistance(previous, point)
                        d = if (along < 0) {
                            Spherical.haversineDistance(previous, p)
                        } else if (along > legLength) {
                            Spherical.haversineDistance(point, p)
                        } else {
                            Math.abs(cross)
                        }

                        if (d < minDistance) {
                            minDistance = d
                            index = i
                        }

                        // The previous point object is reused, so it must be updated after the leg
                        // has been measured.
                        previous.lat = point.lat
                        previous.lng = point.lng
                    }
                }

                // index names the end node of the nearest leg. When it is the last node, the
                // current index is left unchanged.
                if (index == -1) {
                    GpsLog.warn("Cannot find closest element in route")
                    setMode(MODE_STREAM)
                } else if (index == 0 || index == this.route!!.size - 1) {
                    setMode(MODE_STREAM)
                } else if (isApproaching(index, location)) {
                    seekTo(index)
                    setMode(MODE_STREAM)
                } else {
                    seekTo(index + 1)
                    setMode(MODE_STREAM)
                }
            }

            // Example: with autoSkipDistance 30, a fix 20 m from the node that has already passed
            // it, i.e. it is not approaching, advances the route by one.
            MODE_STREAM -> if (distance < autoSkipDistance) {
                if (!isApproaching(currentIndex, location)) {
                    advance()
                }
            }
        }
    }

    override fun distanceFrom(current: Location): Float {
        // Cross-track distance to the leg ending at the current node; NaN when the index is 0 or
        // less or there is no fix.
        if (currentIndex > 0) {
            val route = route!!
            val previous = route[currentIndex - 1]
            val next = route[currentIndex]
            return if (!LocationUtils.isNoneProvider(current)) {
                Spherical.crossTrackDistance(
                    GeoPoint(previous.lng.toDouble(), previous.lat.toDouble()),
                    GeoPoint(next.lng.toDouble(), next.lat.toDouble()),
                    GeoPoint(current.longitude, current.latitude)
                ).toFloat()
            } else {
                Float.NaN
            }
        }
        return Float.NaN
    }


    // Tells the new handler the current node URI, or null, at once instead of waiting for the next
    // change. The handler is added every time, even if it is already registered.
    @Throws(RemoteException::class)
    override fun addEventHandler(
        handler: IRouteEventHandler
    ) {
        listeners.add(handler)
        handler.onRouteUpdated(if (currentIndex < 0) null else route!![currentIndex].uri)
    }

    @Throws(RemoteException::class)
    override fun removeEventHandler(
        handler: IRouteEventHandler
    ) {
        listeners.remove(handler)
    }

    // No-op on the last node or without a route, so the index never runs past the end.
    fun advance() {
        if (currentIndex >= 0 && currentIndex < route!!.size - 1) {
            seekTo(currentIndex + 1)
        }
    }

    // Stays at index 0 and never clears the route.
    fun previous() {
        if (currentIndex > 0) {
            seekTo(currentIndex - 1)
        }
    }

    // The message comes from buildAnnouncement, which yields null once the route has been cleared.
    // The speak-routes preference selects the long duration.
    private fun announceNode(node: Int, interrupting: Boolean) {
        val builder = Announcement.Builder(service)
            .interrupting(interrupting)
            .iconRes(R.drawable.ic_navigation_24)
            .messageSource {
                buildAnnouncement(node)
            }
        if (preferences.isSpeakRoutes) {
            builder.longDuration()
        }
        builder.show()
    }

    private fun buildAnnouncement(node: Int): CharSequence? {
        val route = route
        if (route == null) {
            GpsLog.debug("Dropping announcements, route already stopped")
            return null
        }
        return announcementText(node)
    }

    private fun announceFinish() {
        val builder = Announcement.Builder(service)
            .iconRes(R.drawable.ic_navigation_24)
            .messageSource {
                if (route == null) null else finalLabel()
            }
        if (preferences.isSpeakRoutes) {
            builder.longDuration()
        }
        builder.show()
    }

    // Labels the route's last node, used as the destination name.
    private fun finalLabel(): CharSequence {
        val node = route!![route!!.size - 1]
        return nodeLabel(node)
    }

    // Without a fix, the result is only the node label. With a fix, routing_target_announce
    // combines the formatted distance with the label.
    private fun announcementText(node: Int): CharSequence {
        val elem = route!![node]
        var text: CharSequence
        text = nodeLabel(elem)

        if (!LocationUtils.isNoneProvider(lastLocation)) {
            val builder = TextBuilder()
            val distance = lastLocation.distanceTo(elem.location)
            DranoRia.getInstance().measureFormatter().writeDistance(builder, distance, 16)
            text = service.getString(
                R.string.routing_target_announce,
                builder.toString(),
                text
            )
        }
        return text
    }

    // Null or empty names fall back to the unnamed-location string, and slashes become spaces:
    // "A/B" gives "A B".
    private fun nodeLabel(node: DomainModel.Node): String {
        var label: String
        val name = node.name
        if (name == null || name.isEmpty()) {
            label = service.getString(R.string.unnamed_location)
        } else {
            label = name
            label = label.replace("/".toRegex(), " ")
        }
        return label
    }

    // Returns a notification only while an index is set; clear relies on this when it updates the
    // notification after seekTo(-1). The content intent opens the current stream, and the stop
    // action sends ACTION_STOP back to the service.
    override fun getNotification(): Notification? {
        return if (currentIndex >= 0) {
            val notificationCenter = NotificationCenter(service)
            val intent = currentStream!!.getIntent(this.service)
            notificationCenter.buildNotification("com.dranoria.channel.routing") {
                smallIcon = R.drawable.ic_notification_routes
                builder.setColor(getColor(R.color.primary))
                whenTime = System.currentTimeMillis()
                isOngoing = true
                contentIntent = (
                    PendingIntent.getActivity(
                        service, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
                contentText = (getString(R.string.routing_title))
                contentTitle = (
                    getString(
                        R.string.routing_to_name,
                        currentStream!!.name
                    )
                )
                addAction(
                    R.drawable.ic_stop_24,
                    service.getString(R.string.stop_text),
                    createStopIntent()
                )
            }
        } else {
            null
        }
    }

    override fun removeNotification() {
        service.stopSelf()
    }

    override fun getId(): Int {
        return 5
    }

    // The ACTION_STOP action set here is matched in handleIntent, which calls clear.
    private fun createStopIntent(): PendingIntent {
        val intent = service.createIntent()
        intent.action = "com.lanlenex.actions.ACTION_STOP"
        return PendingIntent.getService(
            service, 0, intent, PendingIntent.FLAG_IMMUTABLE
        )
    }

    // Compares the bearing from the fix to the node with the path bearing at that node. A signed
    // difference within ±90° means the node is still ahead; e.g. a path bearing of 90 and a
    // bearing of 100 give a deviation of 10, which counts as approaching.
    private fun isApproaching(currentIndex: Int, location: Location): Boolean {
        val node = route!![currentIndex]
        val bearing = bearingAt(currentIndex)
        // Returning false makes stream mode treat the node as passed once it is within auto-skip
        // distance.
        return if (java.lang.Float.isNaN(bearing)) {
            // We cannot compute bearing anyway
            false
        } else {
            val deviation = location.bearingTo(node.location) - bearing
            abs(
                CoordinateFormatter
                    .normalizeSignedDegrees(deviation)
            ) <= 90.0f
        }
    }

    // End nodes use their single adjacent leg. Inner nodes average the incoming and outgoing
    // bearings along the shorter arc, normalized to 0–360, e.g. 10 and 50 give 30.
    private fun bearingAt(i: Int): Float {
        // NaN for a negative index or a route with fewer than two nodes.
        return if (i < 0 || route!!.size < 2) {
            Float.NaN
        } else if (i == 0) {
            route!![i].location.bearingTo(route!![i + 1].location)
        } else if (i == route!!.size - 1) {
            route!![i - 1].location.bearingTo(route!![i].location)
        } else {
            val b1 = route!![i - 1].location.bearingTo(route!![i].location)
            val b2 = route!![i].location.bearingTo(route!![i + 1].location)
            CoordinateFormatter.normalizeAngle360(b1 + CoordinateFormatter.normalizeSignedDegrees(b2 - b1) / 2)
        }
    }

    override fun onDestroy() {
    }

    // A negative index tears the route down and notifies handlers with a null URI and no flags.
    // Seeking to the current index is a no-op, so announcements are not repeated.
    private fun seekTo(newIdx: Int) {
        if (newIdx < 0) {
            if (currentIndex >= 0) {
                currentIndex = -1
                currentStream = null
                route = null
                notifyListeners(0)
            }
        } else {
            if (currentIndex != newIdx) {
                currentIndex = newIdx
                notifyListeners(UPDATE_FLAG)
            }
        }
    }

    private fun setMode(mode: Int) {
        this.mode = mode
    }

    private fun reloadSettings() {
        autoSkipDistance = preferences.autoSkipDistance
        notificationProximity = preferences.notificationProximity
    }

    // Any key reloads both distance settings.
    override fun onPreferenceChanged(prefs: Preferences, key: String) {
        reloadSettings()
    }

    // The stop announcement is built before seekTo(-1) because it needs the last node's label.
    // Afterwards, the subscription, watcher and notification are updated before the service stops.
    // The logged duration is 0 if the route never started.
    override fun clear() {
        if (route == null || route!!.isEmpty()) {
            Announcement.Builder(service)
                .iconRes(R.drawable.ic_navigation_24)
                .messageRes(R.string.routing_stopped_no_route)
                .show()
        } else {
            val label = nodeLabel(route!![route!!.size - 1])
            Announcement.Builder(service)
                .iconRes(R.drawable.ic_navigation_24)
                .formattedMessageRes(R.string.routing_to_stopped, label)
                .show()
        }
        seekTo(-1)
        service.removeSubscriber(this)
        gpsWatcher.deactivate()
        service.updateNotification()
        Analytics.logRoutingStopped(if (startTime != -1L) SystemClock.elapsedRealtime() - startTime else 0L)
        startTime = -1L
        service.stopSelf()
    }

    // Moves to the next node; it neither loads nor clears a route.
    override fun start() {
        advance()
    }

    // Steps back one node without stopping routing.
    @Throws(RemoteException::class)
    override fun stop() {
        previous()
    }

    // START requires a data URI naming a node or stream; ACTION_STOP comes from the notification's
    // stop action.
    override fun handleIntent(intent: Intent) {
        val action = intent.action
        if ("com.dranoria.START".equals(action)) {
            val data = intent.data
            startRoute(data!!)
        } else if ("com.lanlenex.actions.ACTION_STOP".equals(action)) {
            clear()
        } else {
            GpsLog.warn("Don't know how to handle: $intent")
        }
    }

    // Opens the alert activity only when an alert sound URI is configured. The ANNOUNCE bit is
    // cleared either way, so the alert runs once per node.
    private fun showAlert() {
        val alertSound = preferences.proximityAlertUri
        if (alertSound != null && alertSound.length > 0) {
            AlertActivity.start(service, announcementText(currentIndex))
        }
        updateFlags(ANNOUNCE_FLAG, 0)
    }

    private fun updateFlags(flags: Int, set: Int) {
        // Clears the bits in flags and then sets those in set; e.g. pending 0x03 with flags 0x02
        // and set 0 gives 0x01.
        pendingFlags = flags.inv() and pendingFlags or set
    }

    // Handlers always get the URI. Flags and announcements are handled only while an index is
    // valid.
    private fun notifyListeners(flags: Int) {
        val currentUri = if (currentIndex < 0) {
            null
        } else {
            route!![currentIndex].uri
        }
        for (handler in listeners) {
            handler.onRouteUpdated(currentUri)
        }
        if (currentIndex >= 0) {
            updateFlags(UPDATE_FLAG, flags)
            checkProximity(NEXT_TURN_FLAG)
            // If NEXT_TURN is still pending, the fix is not yet within proximity, so a
            // non-interrupting preview is spoken. The flag stays set for the close-range
            // announcement later.
            if (hasFlag(NEXT_TURN_FLAG)) {
                announceNode(currentIndex, false)
            }
        }
    }

    // The flags argument limits which actions may fire, and each also needs its pending bit. GPS
    // updates pass both bits; notifyListeners passes only NEXT_TURN. On the last node the finish
    // announcement replaces the node announcement.
    private fun checkProximity(flags: Int) {
        val distance = distanceToCurrent(lastLocation)
        if (!java.lang.Float.isNaN(distance) && distance < notificationProximity) {
            if (flags and ANNOUNCE_FLAG != 0 && hasFlag(ANNOUNCE_FLAG)) {
                showAlert()
            }
            if (flags and NEXT_TURN_FLAG != 0 && hasFlag(NEXT_TURN_FLAG)) {
                if (currentIndex == route!!.size - 1) {
                    announceFinish()
                } else {
                    announceNode(currentIndex, true)
                }
                updateFlags(NEXT_TURN_FLAG, 0)
            }
        }
    }

    private fun hasFlag(flag: Int): Boolean {
        return (pendingFlags and flag) != 0
    }

    // NaN when there is no index or no fix, so every distance comparison against it is false.
    private fun distanceToCurrent(location: Location): Float {
        return if (currentIndex < 0 || LocationUtils.isNoneProvider(location)) {
            Float.NaN
        } else {
            location.distanceTo(route!![currentIndex].location)
        }
    }

    // For a stream, the category comes from the URI fragment; if its type is not "route", a route
    // category is looked up. Routing starts at the first element in closest mode, so the first GPS
    // fix picks the nearest leg. An empty route shows a toast and nothing is subscribed.
    private fun startRoute(uri: Uri) {
        GpsLog.info("Starting route $uri")
        val node = DatastoreManager.fromUri<DomainModel.Node >(uri, DomainModel.Node::class.java)
        var start = true
        if (node is DomainModel.Stream) {
            val styleIn = node.styleObj
            var category = uri.fragment
            if ("route" != styleIn.getStringOr(category, "type", null)) {
                val checked = styleIn.findCategory(category, "type", "route")
                if (checked !== "INVALID") {
                    category = checked
                }
            }
            val elements = node.elements(category)
            try {
                if (elements.moveToFirst()) {
                    val element = DatastoreManager.requireDatastore().toEntity<DomainModel.Node>(elements)
                    setMode(MODE_CLOSEST)
                    startFromNode(element)
                } else {
                    start = false
                    Toasts.showFormatted(service, R.string.cannot_start_empty_route)
                }
            } finally {
                elements.close()
            }
        } else {
            setMode(MODE_STREAM)
            startFromNode(node!!)
        }
        if (start) {
            service.addSubscriber(this)
            gpsWatcher.activate()
            startTime = SystemClock.elapsedRealtime()
        }
    }

    // If the node is in the loaded route, only the index moves and NEXT_TURN is armed; the same
    // index changes nothing. Otherwise the stream's route is reloaded and UPDATE_FLAG is used.
    // This also happens when loading throws, in which case listeners are still notified with the
    // previous state.
    private fun startFromNode(node: DomainModel.Node) {
        var flags = -1
        var index = indexOfNode(node)
        if (index >= 0 && currentStream != null) {
            // We have this route in memory, we can navigate within it
            if (currentIndex != index) {
                currentIndex = index
                flags = NEXT_TURN_FLAG
            }
        } else {
            // We have to load the route from datastore
            try {
                currentStream = DatastoreManager.get(node.stream, DomainModel.Stream::class.java)
                val cursor = currentStream!!.selectElements(node.category)
                // cursor.use closes the cursor after all rows are copied into the list.
                route = cursor.use { ArrayList(it.all) }
                currentIndex = indexOfNode(node)
                if (currentIndex < 0) {
                    // This should not really happen, but let it be
                    GpsLog.error("Element not found in its route")
                }
                // Track categories switch to MODE_NONE, so GPS fixes no longer move the index.
                if ("track" == currentStream!!.styleObj.getType(
                        node.category
                    )
                ) {
                    setMode(MODE_NONE)
                }
            } catch (e: EntityNotFoundException) {
                GpsLog.errorWithTrace("Failed to move", e)
            }

            flags = UPDATE_FLAG
        }
        if (flags >= 0) {
            notifyListeners(flags)
        }
    }

    // Matches by key and returns the first match, or -1 when there is no route or no match.
    private fun indexOfNode(node: DomainModel.Node): Int {
        if (route == null) {
            return -1
        }
        for (i in route!!.indices) {
            if (node.key == route!![i].key) {
                return i
            }
        }
        return -1
    }

    // Backs the routeUri property that toString prints.
    override fun getRouteUri(): Uri? {
        return if (currentIndex < 0) null else route!![currentIndex].uri
    }

    override fun toString(): String {
        return "RouteServiceImpl{" + routeUri + '}'
    }

}
