/*
 * Recomputes the per-node distance and altitude gain of a stream's Node rows. It walks a cursor
 * ordered by rank descending and fills reusable RowValues holders from it. For each row whose
 * stored distance is stale, it writes the distance and altitude difference to the following row
 * through one compiled update statement. Two holders share column indices and swap roles as
 * current and next. schedule hands a stream and category to a shared WorkQueue, either at once or
 * after a delay on the main looper.
 */
package com.fenbeno.model

import android.database.Cursor
import android.database.sqlite.SQLiteStatement
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.fenbeno.model.DomainModel.Stream
import com.lanlenex.datastore.Datastore
import com.lanlenex.datastore.DatastoreException
import com.lanlenex.datastore.sql.RawExpr
import com.lanlenex.util.GpsLog

internal object DistanceFixer {

    /**
     * One queue is shared by every schedule call, whether the push is immediate or delayed.
     */
    private val QUEUE: WorkQueue = WorkQueue()

    /**
     * Reused for every row, so the column indices are resolved once and only the values are
     * refilled by read.
     */
    private class RowValues {

        var id: Long = 0
        var lat: Float = 0f
        var lng: Float = 0f
        var altitude: Float = 0f
        var distance: Float = 0f
        var gain: Float = 0f
        var hasLatLng: Boolean = false
        var hasAltitude: Boolean = false
        var hasDistance: Boolean = false
        var hasGain: Boolean = false
        // Each index is -1 when the cursor lacks that column, as Cursor.getColumnIndex reports.
        var distanceIndex: Int
        var gainIndex: Int
        var latIndex: Int
        var lngIndex: Int
        var altitudeIndex: Int
        var idIndex: Int

        // Columns are looked up by name, so the order of columns in the select list does not
        // matter.
        constructor(cur: Cursor) {
            distanceIndex = cur.getColumnIndex("distance")
            gainIndex = cur.getColumnIndex("gain")
            latIndex = cur.getColumnIndex("lat")
            lngIndex = cur.getColumnIndex("lng")
            altitudeIndex = cur.getColumnIndex("alt")
            idIndex = cur.getColumnIndex("_id")
        }

        // Shares the column indices of another row
        constructor(t: RowValues) {
            distanceIndex = t.distanceIndex
            gainIndex = t.gainIndex
            latIndex = t.latIndex
            lngIndex = t.lngIndex
            altitudeIndex = t.altitudeIndex
            idIndex = t.idIndex
        }

        // A null column gives NaN and a false has flag, and lat/lng count as present only when
        // both are non-null.
        fun read(cur: Cursor) {
            id = cur.getLong(idIndex)

            hasLatLng = !cur.isNull(latIndex) && !cur.isNull(lngIndex)
            if (hasLatLng) {
                lat = cur.getFloat(latIndex)
                lng = cur.getFloat(lngIndex)
            } else {
                lat = Float.NaN
                lng = Float.NaN
            }

            hasAltitude = !cur.isNull(altitudeIndex)
            altitude = if (!cur.isNull(altitudeIndex)) cur.getFloat(altitudeIndex) else Float.NaN

            hasDistance = !cur.isNull(distanceIndex)
            distance = if (!cur.isNull(distanceIndex)) cur.getFloat(distanceIndex) else Float.NaN

            hasGain = !cur.isNull(gainIndex)
            gain = if (!cur.isNull(gainIndex)) cur.getFloat(gainIndex) else Float.NaN

        }
    }

    /**
     * Parameter 1 is distance, 2 is gain and 3 is _id, so the bind calls in updateRow must follow
     * this order.
     */
    @Throws(DatastoreException::class)
    private fun compileUpdate(ds: Datastore): SQLiteStatement {
        return ds.compileStatement(
                "update Node set distance=?, gain=? where _id=?")
    }

    @JvmStatic
    @Throws(DatastoreException::class)
    fun updateRows(ds: Datastore, cur: Cursor) {
        // Location.distanceBetween needs an output array, and its first slot receives the distance
        // in meters.
        val results = FloatArray(1)
        val current = RowValues(cur)
        val next = RowValues(current)
        val statement = compileUpdate(ds)
        // The statement is closed even if the update throws. The cursor must already be on a row,
        // because current is read at its present position.
        statement.use {
            current.read(cur)
            updateRow(results, cur, current, next, statement)
        }
    }

    /**
     * Writes distance and gain from [current] to the following row into the row of [current].
     * Returns false if there is no following row.
     */
    @Throws(DatastoreException::class)
    private fun updateRow(results: FloatArray, cursor: Cursor, current: RowValues, next: RowValues, statement: SQLiteStatement): Boolean {
        val result: Boolean

        // This advances the caller's cursor, and the caller's loop relies on it being left on the
        // next row.
        if (cursor.moveToNext()) {
            next.read(cursor)

            if (current.hasLatLng && next.hasLatLng) {
                Location.distanceBetween(current.lat.toDouble(), current.lng.toDouble(), next.lat.toDouble(), next.lng.toDouble(), results)
                statement.bindDouble(1, results[0].toDouble())
            } else {
                statement.bindNull(1)
            }

            if (current.hasAltitude && next.hasAltitude) {
                // Gain is current minus next altitude, so altitudes of 120 m and then 100 m give
                // 20.
                statement.bindDouble(2, (current.altitude - next.altitude).toDouble())
            } else {
                statement.bindNull(2)
            }

            statement.bindDouble(3, current.id.toDouble())
            statement.execute()

            result = true
        } else {
            // The last row has no successor, so distance and gain are written as 0 rather than
            // null, and false tells the caller to stop.
            statement.bindDouble(1, 0.0)
            statement.bindDouble(2, 0.0)
            statement.bindDouble(3, current.id.toDouble())
            statement.execute()

            result = false
        }

        return result
    }

    fun fixDistanceAndGain(stream: Stream, category: String?) {
        GpsLog.info("Fixing distance and gain for " + stream.uri +
                ", category " + category)

        // This is CPU time of the calling thread, not wall-clock time.
        val startTime = SystemClock.currentThreadTimeMillis()
        val results = FloatArray(1)
        // The stream must have a datastore, or the !! operator throws.
        val datastore = stream.datastore!!
        val statement = compileUpdate(datastore)
        var fixed = 0
        statement.use {
            // The query selects rows of this stream in the given category, highest rank first, so
            // the next row is the next lower rank.
            val cursor = datastore.queryCursor(
                    RawExpr.raw("select _id, alt, lng, lat, distance, gain from Node where stream=${stream.key.id} and ${StreamSupport.categoryExpression(category)} order by rank desc")
            )
            cursor.use {
                var current = RowValues(cursor!!)
                var next = RowValues(current)


                if (cursor.moveToFirst()) {
                    var checked = 0

                    do {
                        current.read(cursor)

                        // A progress line is logged every 1000 checked rows, including before the
                        // first one.
                        if (checked % 1000 == 0)
                            GpsLog.debug("Fixing distance and gain, " + checked +
                                    " elements checked, " + fixed + " fixed")

                        // Only rows that StreamSupport.isDistanceStale flags are rewritten; the others
                        // just advance the cursor.
                        if (StreamSupport.isDistanceStale(current.distance)) {
                            if (!updateRow(results, cursor, current, next, statement)) {
                                break
                            }

                            fixed++

                            // The row read by updateRow becomes the current row
                            val t = next
                            next = current
                            current = t
                        } else if (!cursor.moveToNext()) {
                            break
                        }

                        checked++
                    } while (true)
                }
            }
        }

        val elapsed = SystemClock.currentThreadTimeMillis() - startTime
        GpsLog.debug("Fixed " + fixed + " distances for " + stream.uri +
                " in " + elapsed + "ms")

        // Observers are notified once, after all rows have been written.
        StreamObserver.markNodeChanged(stream)
    }

    /**
     * A positive delay posts the push to the main looper after delayMs. A zero or negative delay
     * pushes at once on the calling thread.
     */
    fun schedule(stream: Stream, category: String?, delayMs: Long) {
        if (delayMs > 0) {
            Handler(Looper.getMainLooper()).postDelayed({ QUEUE.push(stream, category) }, delayMs)
        } else {
            QUEUE.push(stream, category)
        }
    }
}
