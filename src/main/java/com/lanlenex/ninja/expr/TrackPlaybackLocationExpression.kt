/*
 * Replays a stored track as GPS-provider locations, starting at the first element whose time is at
 * or after the chosen node's time. Each tick publishes the point read before it, advances the
 * index and reads the next element. That read schedules the following tick after the recorded time
 * gap divided by 2 to the power of boostLevel. Boosting raises the divisor, and notifications
 * report the start, each boost and the stop.
 */
package com.lanlenex.ninja.expr

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import com.dranoria.DataStores
import com.dranoria.R
import com.fenbeno.model.DomainModel
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.EntityNotFoundException
import com.lanlenex.ninja.GpsInfo
import com.lanlenex.util.GpsLog
import com.lanlenex.util.LocationUtils
import com.lanlenex.util.Notifications
import com.lanlenex.util.ResourceStrings
import kotlin.math.min

class TrackPlaybackLocationExpression(context: Context, element: Uri) :
    LocationExpression(context) {

    private val node: DomainModel.Node
    private val stream: DomainModel.Stream
    private val category: String?
    
    private var lastLocation: Location
    
    private var lastTime: Long
    private var index: Int
    private var boostLevel = 1
    private var hasPrevious = false

    init {
        node = DataStores.findById(element, DomainModel.Node::class.java)!!
        stream = DataStores.findByRef(node.stream, DomainModel.Stream::class.java)
        category = node.category

        index = findPosition(node)
        // Because lastTime starts at the node's own time, the first delay is the gap from the node
        // to the first element read.
        lastTime = node.time
        lastLocation = LocationUtils.createEmptyLocation()
        info.uri = node.uri
        info.status = GpsInfo.Status.ENABLED
        info.statusMessage = context.getString(R.string.track_playback_name)
        notifyStarted()
    }

    /**
     * Builds a notification with the track icon, lets the caller's block set its text, then shows
     * it.
     */
    private fun advice(b: Notifications.NotificationBuilder.() -> Unit) {
        Notifications.NotificationBuilder(context).icon(R.drawable.ic_track_24).also {
            b.invoke(it)
            it.show()
        }
    }

    /**
     * Returns the cursor position of the first element at or after the node's time. If no element
     * qualifies, or the stream cannot be found, playback starts at 0.
     */
    private fun findPosition(node: DomainModel.Node): Int {
        try {
            stream.elements(category).use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val time = cursor.getLong(cursor.getColumnIndex("time"))
                        if (time >= node.time) {
                            return cursor.position
                        }
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: EntityNotFoundException) {
            GpsLog.errorWithTrace("Cannot read track", e)
        }
        return 0
    }

    private fun notifyBoost() {
        advice {
            text(ResourceStrings.format(context, R.string.playback_boost, boostLevel))
        }
    }

    private fun notifyStarted() {
        advice {
            text(ResourceStrings.format(context, R.string.playback_started))
        }
    }

    private fun notifyStopped() {
        advice {
            text(ResourceStrings.format(context, R.string.playback_stopped))
        }
    }

    private fun readNext() {
        try {
            // Reads one element at the current index. An empty result schedules no tick, so
            // playback stays on the last published point.
            stream.elements(category, 1, index).use { cursor ->
                if (cursor.moveToFirst()) {
                    val time = cursor.getLong(cursor.getColumnIndex("time"))
                    val l = Location(LocationManager.GPS_PROVIDER)
                    val node = DataStores.modelCodec().readNode(cursor) as DomainModel.Node
                    l.time = time
                    l.altitude = node.alt
                    l.latitude = node.lat
                    l.longitude = node.lng
                    l.speed = node.speed
                    if (node.hasAcc()) {
                        l.accuracy = node.acc
                    }
                    if (node.hasBearing()) {
                        l.bearing = node.bearing
                    } else { // find bearing
                        lastLocation.takeIf { hasPrevious }?.let { previous ->
                            val results = FloatArray(2)
                            Location.distanceBetween(
                                previous.latitude, previous.longitude,
                                l.latitude, l.longitude, results
                            )
                            l.bearing = results[1]
                        }
                    }
                    // The point is only read here. It is published by the next onTick, once the
                    // scheduled delay has passed.
                    lastLocation = l
                    hasPrevious = true
                    // Points 8000 ms apart give a delay of 4000 ms at boostLevel 1, 2000 at 2, 500
                    // at 4 and 250 at 5.
                    scheduleTick((time - lastTime) shr boostLevel)
                    lastTime = time
                }
            }
        } catch (e: DataUnavailableException) {
            GpsLog.errorWithTrace("Cannot read track", e)
        }
    }

    override fun pause() {
        cancelTick()
    }

    /**
     * After a pause, this rereads the element at the current index. lastTime already equals that
     * element's time, so its tick follows with no delay.
     */
    override fun resume() {
        readNext()
    }

    override fun onFixExpired() {
        setLocation(lastLocation)
    }

    override fun isReplay() = true

    override fun onBoost() {
        // Doubling with a cap at MAX_BOOST gives the levels 1, 2, 4, 5, and the level then stays
        // at 5.
        boostLevel = min(boostLevel shl 1, MAX_BOOST)
        notifyBoost()
    }

    override fun shutdown() {
        super.shutdown()
        notifyStopped()
    }

    override fun onTick() {
        setLocation(lastLocation)
        index++
        readNext()
    }

    companion object {
        private const val MAX_BOOST = 5
    }
}
