/*
 * Replays the points of a recorded track as location updates, starting at the point named by the
 * uri and walking forward through the elements of its stream that share its category. Each step
 * reads one element at position into lastLocation. It then passes the time gap to the previous
 * point, shortened by playbackBoost, to scheduleWifiTimeout. onTimeout publishes that location,
 * moves position on by one and reads the next. Each onStarted call raises the speed-up and shows a
 * notice, and shutdown shows a stopped notice.
 */
package com.lanlenex.ninja.expr

import android.content.Context
import android.database.Cursor
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import com.dranoria.R
import com.dranoria.DatastoreManager.fromUri
import com.dranoria.DatastoreManager.get
import com.dranoria.DatastoreManager.requireDatastore
import com.fenbeno.model.DomainModel.Node
import com.fenbeno.model.DomainModel.Stream
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.EntityNotFoundException
import com.lanlenex.ninja.GpsInfo
import com.lanlenex.util.Announcement
import com.lanlenex.util.GpsLog
import com.lanlenex.util.LocationUtils


/**
 * Cap for playbackBoost, which is applied as a right shift, so the fastest playback divides each
 * gap by 32.
 */
private const val MAX_PLAYBACK_BOOST = 5

/**
 * Emulates a [BaseLocationSource] by using recorded points in a particular track.
 */
public class TrackPlaybackSource(context: Context, element: Uri) : BaseLocationSource(context) {

    private val node: Node = fromUri(element, Node::class.java)!!
    private val stream: Stream = get(node.stream, Stream::class.java)
    private val category = node.category

    private var playbackBoost = 1

    private var position = findPosition(node)
    /**
     * Start of the first gap, so the first point read is spaced from the node's own time.
     */
    private var lastTime = node.time
    private var lastLocation: Location = LocationUtils.createEmptyLocation()
    private var hasPrevious = false

    init {
        val info = state
        info.uri = node.uri
        info.status = GpsInfo.Status.ENABLED
        info.name = context.getString(R.string.track_playback_name)
        showStartedAdvice()
    }

    private fun findPosition(node: Node): Int {
        try {
            stream.elements(category).use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        // The first row whose time is not earlier than the node's gives the start
                        // index; with no such row or a read error, findPosition falls back to 0.
                        if (cursor.getLong(cursor.getColumnIndex("time")) >= node.time) {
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

    private fun readNextNode() {
        val cursor: Cursor
        try {
            cursor = stream.elements(category, 1, position)
        } catch (e: DataUnavailableException) {
            GpsLog.errorWithTrace("Cannot read track", e)
            return
        }

        try {
            cursor.use {
                // With no row at position, nothing is stored or scheduled, so playback stops
                // advancing at the end of the track.
                if (cursor.moveToFirst()) {

                    val time = cursor.getLong(cursor.getColumnIndex("time"))
                    val loc = Location(LocationManager.GPS_PROVIDER)
                    val node = requireDatastore().toEntity<Node>(cursor)

                    loc.time = time
                    loc.altitude = node.alt.toDouble()
                    loc.latitude = node.lat.toDouble()
                    loc.longitude = node.lng.toDouble()
                    loc.speed = node.speed
                    if (node.hasAcc()) {
                        loc.accuracy = node.acc
                    }
                    if (node.hasBearing()) {
                        loc.bearing = node.bearing
                    } else if (hasPrevious) {
                        // Without a stored bearing, the bearing is taken from the previous point.
                        // The first point has no previous point and gets no bearing.
                        val resultArray = FloatArray(2)
                        Location.distanceBetween(lastLocation.latitude, lastLocation.longitude,
                                                         loc.latitude, loc.longitude, resultArray)
                        // distanceBetween puts the initial bearing from the previous point in the
                        // second slot of the result array.
                        loc.bearing = resultArray[1]
                    }

                    lastLocation = loc
                    hasPrevious = true

                    // Example: a gap of 8000 with playbackBoost 2 gives 8000 shr 2 = 2000, a
                    // quarter of the recorded gap.
                    scheduleWifiTimeout((time - lastTime) shr playbackBoost)

                    lastTime = time
                }
            }
        } catch (e: DataUnavailableException) {
            GpsLog.errorWithTrace("Cannot read track", e)
        }
    }

    private fun showAdvice(config: Announcement.Builder.() -> Unit) {
        val builder = Announcement.Builder(context).iconRes(R.drawable.ic_track_24)
        builder.config()
        builder.show()
    }

    private fun showBoostAdvice() {
        showAdvice {
            messageText(context.getString(R.string.playback_boost, playbackBoost))
        }
    }

    private fun showStartedAdvice() {
        showAdvice {
            messageText(context.getString(R.string.playback_started))
        }
    }

    private fun showStoppedAdvice() {
        showAdvice {
            messageText(context.getString(R.string.playback_stopped))
        }
    }

    override fun stopListening() {
        cancelWifiTimeout()
    }

    override fun startListening() = readNextNode()

    /**
     * Before any point is read, this is the empty location created at construction.
     */
    override fun loadLastKnownLocation() = updateFromLocation(lastLocation)

    override fun isSourceEnabled(): Boolean = true

    override fun onStarted() {
        // Starting from 1, successive calls give 2, 4, then 5 from the cap, and it stays at 5.
        playbackBoost = minOf(playbackBoost shl 1, MAX_PLAYBACK_BOOST)

        showBoostAdvice()
   }

    override fun shutdown() {
        super.shutdown()
        showStoppedAdvice()
    }

    override fun onTimeout() {
        updateFromLocation(lastLocation)
        position += 1
        readNextNode()
    }
}
