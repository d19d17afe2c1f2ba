/*
 * Runs as a background IntentService that turns a saved picture file into a stored picture.
 * saveAndQueue writes the camera bytes to a new file first and only then starts the service,
 * passing the file path, location, orientation, slice URI and augment flag as extras. The service
 * then optionally draws an overlay onto the image and builds the picture. It sets azimuth, pitch
 * and roll from the orientation after applying the local magnetic declination, inserts the picture
 * into the resolved slice and geocodes it when the location allows. Each outcome is reported as an
 * ACTION_PICTURE_PROCESSED broadcast, where EXTRA_SUCCESS decides whether EXTRA_PICTURE or
 * EXTRA_MESSAGE is filled.
 */
package com.dranoria.pictures

import android.app.IntentService
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.hardware.GeomagneticField
import android.location.Location
import android.net.Uri
import android.os.IBinder
import android.os.SystemClock

import androidx.core.app.NotificationCompat

import com.dranoria.DatastoreHolder
import com.dranoria.streams.StreamSlice
import com.fenbeno.model.DomainModel
import com.fenbeno.model.MessageSupport
import com.fenbeno.model.PictureSupport
import com.fenbeno.model.StockIconDef
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.dranoria.R
import com.lanlenex.util.Orientation
import com.lanlenex.util.AppLog
import com.lanlenex.util.Angles
import com.lanlenex.util.Locations

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Suppression covers the deprecated IntentService base class and the single-argument getColor
 * call.
 */
@Suppress("DEPRECATION")
class PictureService : IntentService("PictureService") {

    /**
     * Receivers check EXTRA_SUCCESS first and then read the picture URI from EXTRA_PICTURE.
     */
    private fun broadcastSuccess(picture: DomainModel.Picture) {
        val intent = Intent(ACTION_PICTURE_PROCESSED)
        intent
                .putExtra(EXTRA_SUCCESS, true)
                .putExtra(EXTRA_PICTURE, picture.uri)
        AppLog.debug("Sending broadcast $intent"
        )
        sendBroadcast(intent)
    }

    /**
     * Called only from the end of onHandleIntent while failed is still true, or mirrored inline by
     * saveAndQueue.
     */
    private fun broadcastFailure(message: String) {
        val intent = Intent(ACTION_PICTURE_PROCESSED)
        intent
                .putExtra(EXTRA_SUCCESS, false)
                .putExtra(EXTRA_MESSAGE, message)
        AppLog.debug("Sending broadcast $intent")
        sendBroadcast(intent)
    }

    /**
     * Ongoing notification shown for as long as the service runs in the foreground, posted on a
     * fixed channel id.
     */
    private fun createNotification(): Notification {
        val builder = NotificationCompat.Builder(this, "com.dranoria.channel.processing")
        with(builder) {
            setSmallIcon(R.drawable.ic_notification_pictures)
            color = this@PictureService.resources.getColor(R.color.primary)
            setWhen(System.currentTimeMillis())
            setOngoing(true)
            setContentTitle(this@PictureService.getString(R.string.processing_title))
            setContentText(this@PictureService.getString(R.string.processing_text))
        }
        return builder.build()
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onHandleIntent(intent: Intent?) {
        // Cleared only once the success broadcast has been sent
        var failed = true
        // Tracked on its own so an out-of-memory failure also shows a dialog to the user, besides
        // the failure broadcast.
        var outOfMemory = false
        var exception: Any = getString(R.string.conversion_failed_message)
        try {
            startForeground(NOTIFICATION_ID, createNotification())
            AppLog.debug("Processing new picture")
            val start = SystemClock.currentThreadTimeMillis()
            val file = File(intent!!.getStringExtra(EXTRA_FILE))
            val augment = intent.getBooleanExtra(EXTRA_AUGMENT, false)
            val orientation = intent.getSerializableExtra(EXTRA_ORIENTATION) as Orientation
            val location = intent.getParcelableExtra<Location>(EXTRA_LOCATION)!!
            try {
                val slice = intent.getParcelableExtra<Uri>(EXTRA_SLICE)
                // Resolves the slice URI to the store object the picture is inserted into; a
                // DataUnavailableException here reaches the outer catch.
                val slice2 = DatastoreHolder.resolve(slice, StreamSlice::class.java)!!
                val picture: DomainModel.Picture = if (augment) {
                    val options = BitmapFactory.Options()
                    // A mutable bitmap is required, because constructing a Canvas on an immutable
                    // bitmap throws.
                    options.inMutable = true
                    val bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
                    // Draw the overlay onto the picture itself
                    val canvas = Canvas(bitmap)
                    // Overlay sizes are scaled against a 640-pixel reference width, so a
                    // 1920-pixel-wide image gives a scale of 3.0.
                    val scale = canvas.width.toFloat() / 640.0f
                    val overlay = PictureOverlay(this, scale)
                    overlay.setSliceUri(slice)
                    overlay.setOrientation(orientation)
                    overlay.onLocationChanged(location)
                    // Bounds span the whole bitmap so the overlay is laid out over the full image.
                    overlay.setBounds(0, 0, bitmap.width, bitmap.height)
                    overlay.draw(canvas)
                    // The bitmap is recycled right after the picture is created from it and must
                    // not be touched afterwards.
                    PictureSupport.createFromBitmap(this, file, bitmap, System.currentTimeMillis(), location)
                            .also { bitmap.recycle() }
                } else {
                    PictureSupport.createFromFile(this, file, System.currentTimeMillis(), location)
                }

                // Declination is computed for the fix position and fix time and is set on the
                // orientation before the azimuth, pitch and roll are read below.
                val declination = GeomagneticField(
                        location.latitude.toFloat(),
                        location.longitude.toFloat(),
                        location.altitude.toFloat(),
                        location.time
                ).declination
                orientation.setDeclination(declination)
                with(picture) {
                    this.azimuth = Angles.toAzimuth(orientation.getAzimuth())
                    this.pitch = Angles.toAngle(orientation.getPitch())
                    this.roll = Angles.toAngle(orientation.getRoll())
                    styleObj.edit().setIcon(StockIconDef.CAMERA).commit()
                }
                // Insertion happens before geocoding, and geocoding runs only when the location is
                // known or valid.
                slice2.insert(picture)
                if (Locations.isKnown(location) || Locations.isValid(location)) {
                    picture.geocode()
                }
                broadcastSuccess(picture)
                failed = false
                AppLog.debug("Completed processing in ${SystemClock.currentThreadTimeMillis() - start}")
            } catch (ex: IOException) {
                exception = ex
                AppLog.error("Failed to create image", ex)
            } finally {
                // Leaves the foreground and removes the notification even when writing the image
                // fails.
                stopForeground(true)
            }
        } catch (ex: OutOfMemoryError) {
            exception = ex
            outOfMemory = true
        } catch (ex: DataUnavailableException) {
            exception = ex
        }
        if (outOfMemory) {
            MessageSupport.newBuilder(this).
            setTitle(R.string.pictures_oom_title).
            setMessage(R.string.pictures_oom).show()
        }
        // Sends a single failure broadcast whose message is the caught exception's text.
        if (failed) {
            broadcastFailure(exception.toString())
        }
    }

    /**
     * Result keys and the action are public so receivers can read the outcome, while the request
     * keys stay private to this file.
     */
    companion object {
        const val EXTRA_MESSAGE = "message"
        const val EXTRA_SUCCESS = "success"
        const val EXTRA_PICTURE = "picture"

        const val ACTION_PICTURE_PROCESSED = "com.dranoria.intent.ACTION_PICTURE_PROCESSED"

        /**
         * If writing the file fails, the service is not started and a failure is broadcast.
         */
        fun saveAndQueue(
                context: Context,
                bs: ByteArray?,
                location: Location?,
                orientation: Orientation?,
                slice: Uri?, augment: Boolean
        ) {
            // The bytes must be on disk before the service starts, because the service opens the
            // file by its path.
            try {
                val file = PictureSupport.newPictureFile(System.currentTimeMillis(), "jpg")
                FileOutputStream(file).use {
                    it.write(bs)
                }
                val intent = Intent(context, PictureService::class.java)
                with(intent) {
                    putExtra(EXTRA_FILE, file.absolutePath)
                    putExtra(EXTRA_LOCATION, location)
                    putExtra(EXTRA_ORIENTATION, orientation)
                    // The slice extra is added only when a slice is given.
                    if (slice != null)
                        putExtra(EXTRA_SLICE, slice)
                    putExtra(EXTRA_AUGMENT, augment)
                }
                context.startService(intent)
            } catch (ex: IOException) {
                AppLog.error("Failed to write picture", ex)
                // Builds the same failure broadcast as broadcastFailure, because no service
                // instance exists at this point.
                context.sendBroadcast(Intent(ACTION_PICTURE_PROCESSED)
                        .putExtra(EXTRA_SUCCESS, false)
                        .putExtra(EXTRA_MESSAGE, ex.toString()))
            }
        }
    }
}

/**
 * Extra keys shared only between saveAndQueue and onHandleIntent.
 */
private const val EXTRA_SLICE = "slice"
private const val EXTRA_LOCATION = "location"
private const val EXTRA_ORIENTATION = "orientation"
private const val EXTRA_FILE = "file"
private const val EXTRA_AUGMENT = "augment"

/**
 * A fixed id, so each run reuses the same foreground notification slot.
 */
private const val NOTIFICATION_ID = 1
