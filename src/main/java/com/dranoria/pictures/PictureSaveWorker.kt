/*
 * Writes camera JPEG bytes to a new file on the caller's thread, then queues a WorkManager job
 * whose only input is an encoded PictureRef holding the file path, location, orientation, target
 * slice URI and grid flag. The worker decodes that reference and can draw a compass overlay onto
 * the bitmap. It then creates a picture record, applies declination-corrected orientation, gives
 * it a camera icon and inserts it under the slice's stream node. Whenever doWork returns, it has
 * sent one ACTION_PICTURE_PROCESSED broadcast with a success flag and either the picture URI or a
 * failure message. It returns Result.success() even after a failure, so WorkManager never retries
 * a failed picture.
 */
package com.dranoria.pictures

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.hardware.GeomagneticField
import android.location.Location
import android.net.Uri
import android.os.SystemClock
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dranoria.DatastoreManager
import com.dranoria.GpsResources
import com.dranoria.streams.StreamNode
import androidx.work.Data
import com.dranoria.util.decode
import com.dranoria.util.encode
import com.fenbeno.model.DomainModel
import com.fenbeno.model.MessageSupport
import com.fenbeno.model.PictureSupport
import com.fenbeno.model.StockIconDef
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.util.CoordinateFormatter
import com.lanlenex.util.GpsLog
import com.lanlenex.util.LocationUtils
import com.lanlenex.util.Orientation
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Saves a new picture and puts it to DB.
 *
 */
class PictureSaveWorker(
    var context: Context,
    var params: WorkerParameters
) : Worker(context, params) {
    /**
     * Holds the broadcast contract that receivers depend on and the scheduling entry point;
     * KEY_REF is private, so only enqueue writes the input data and only doWork reads it.
     */
    companion object PictureSaveScheduler {
        const val ACTION_PICTURE_PROCESSED =
            "com.dranoria.intent.ACTION_PICTURE_PROCESSED"

        const val EXTRA_SUCCESS = "success"
        const val EXTRA_PICTURE = "picture"
        const val EXTRA_MESSAGE = "message"
        /**
         * Single input-data key carrying the whole encoded PictureRef; doWork reads it with !!, so
         * a job queued without it fails with an uncaught exception and sends no broadcast.
         */
        private const val KEY_REF = "ref"

        /**
         * Enqueues a picture for processing in the background.
         *
         * @param context The context to use
         * @param jpegData data as JPEG
         */
        fun enqueue(
            context: Context,
            jpegData: ByteArray,
            location: Location,
            orientation: Orientation?,
            slice: Uri,
            addOrientationGrid: Boolean
        ) {
            val request = OneTimeWorkRequestBuilder<PictureSaveWorker>()

            // The name comes from the current time and the bytes are written before the job is
            // queued, so the file already exists when the worker runs; an IOException here reaches
            // the caller and nothing is queued.
            val picturePath =
                PictureSupport.generateFileName(System.currentTimeMillis(), "jpg")
            FileOutputStream(picturePath).use {
                it.write(jpegData)
            }

            // All parameters are packed into one object and encoded to a string because
            // WorkManager Data stores only primitives, strings and their arrays.
            val workerParams = PictureRef(
                picturePath = picturePath.absolutePath,
                location = location,
                orientation = orientation,
                slice = slice,
                addOrientationGrid = addOrientationGrid
            )

            val data = Data.Builder().putString(KEY_REF, workerParams.encode()).build()
            request.setInputData(data)

            val instance = WorkManager.getInstance(context)
            // No constraints or unique name are set, so each call queues an independent job.
            instance.enqueue(request.build())
        }
    }

    @Throws(DataUnavailableException::class)
    override fun doWork(): Result {
        GpsLog.debug("Processing new picture")

        var success = false
        // Default failure text; the catch blocks overwrite it with the exception, whose toString()
        // becomes the broadcast message.
        var message: Any? = context.getString(GpsResources.Strings.conversion_failed_message)

        try {
            // Thread CPU time rather than wall-clock time, so the logged duration leaves out time
            // spent blocked on I/O.
            val threadTimeStart = SystemClock.currentThreadTimeMillis()

            val workerParams =
                decode<PictureRef>(params.inputData.getString(KEY_REF)!!)

            val file = File(workerParams.picturePath)

            val addOrientationGrid = workerParams.addOrientationGrid
            val orientation = workerParams.orientation
            val location = workerParams.location

            try {
                val slicePath = workerParams.slice

                // A null node from fromUri throws an exception that none of the catch blocks below
                // handle, so no broadcast is sent.
                val parent = DatastoreManager.fromUri(slicePath, StreamNode::class.java)!!
                val thePicture = if (addOrientationGrid) {
                    val options = BitmapFactory.Options()
                    // Canvas requires a mutable bitmap and throws on one decoded immutable, so
                    // decoding must ask for mutability.
                    options.inMutable = true
                    val image = BitmapFactory.decodeFile(file.absolutePath, options)
                    val canvas = Canvas(image)
                    // Scales the overlay against a 640-pixel-wide reference: a 1280-pixel-wide
                    // image gives a density of 2.0.
                    val density = canvas.width / 640f
                    val cd = CompassDrawable(context, density)
                    cd.loadOverlay(slicePath)
                    cd.updateOrientation(orientation)
                    cd.onLocationChanged(location)
                    cd.setBounds(0, 0, image.width, image.height)
                    cd.draw(canvas)
                    val p = PictureSupport.createNew(
                        context,
                        file,
                        image!!,
                        System.currentTimeMillis(),
                        location
                    )
                    // The pixel memory is freed once createNew has returned, before the slower
                    // database and geocoding steps.
                    image.recycle()
                    p
                } else {
                    PictureSupport.createNew(
                        context,
                        file,
                        System.currentTimeMillis(),
                        location
                    )
                }
                // The field is evaluated at the fix's own time, and its declination is in degrees
                // east of true north.
                val geomagneticField = GeomagneticField(
                    location.latitude.toFloat(), location.longitude.toFloat(),
                    location.altitude.toFloat(), location.time
                )
                val declination = geomagneticField.declination
                // Without an orientation, azimuth, pitch and roll keep whatever
                // PictureSupport.createNew assigned.
                if (orientation != null) {
                    // Turns the magnetic azimuth into a true-north one, changing the decoded
                    // Orientation in place: 350° with a declination of 15° gives 365°, which
                    // normalizes to 5°.
                    orientation.addAzimuth(declination)
                    thePicture.azimuth =
                        CoordinateFormatter.normalizeAngle360(orientation.azimuth)
                    thePicture.pitch =
                        CoordinateFormatter.normalizeSignedDegrees(orientation.pitch)
                    thePicture.roll =
                        CoordinateFormatter.normalizeSignedDegrees(orientation.roll)
                }
                val pictureStyle = thePicture.styleObj
                // The icon is committed before insert so the stored record already carries the
                // camera style.
                val style = pictureStyle.edit()
                style.setIcon(StockIconDef.CAMERA).commit()
                parent.insert(thePicture)
                // Only GPS and Wi-Fi fixes are geocoded, and only after the picture has been
                // inserted.
                if (LocationUtils.isGpsProvider(location) || LocationUtils.isWifiLocation(location)) {
                    thePicture.geocode()
                }
                sendSuccessBroadcast(thePicture)
                success = true

                GpsLog.debug("Completed processing in " + (SystemClock.currentThreadTimeMillis() - threadTimeStart))
            } catch (e: IOException) {
                GpsLog.errorWithTrace("Failed to create image", e)
                message = e
            }
        } catch (e: OutOfMemoryError) {
            message = e
            MessageSupport.newBuilder(this.context)
                .setNameRes(GpsResources.Strings.pictures_oom_title)
                .setDescriptionRes(GpsResources.Strings.pictures_oom)
                .build()
        } catch (e: DataUnavailableException) {
            message = e
        }

        if (!success) {
            sendFailureBroadcast(message.toString())
        }

        // Reported as success in every case; the outcome reaches the app only through the
        // broadcast.
        return Result.success()
    }

    /**
     * Informs that the picture has been saved.
     */
    private fun sendSuccessBroadcast(picture: DomainModel.Picture) {
        // Receivers get the new picture's URI under EXTRA_PICTURE.
        val intent = Intent(ACTION_PICTURE_PROCESSED)
            .putExtra(EXTRA_SUCCESS, true)
            .putExtra(EXTRA_PICTURE, picture.uri)

        GpsLog.debug("Sending broadcast $intent")

        context.sendBroadcast(intent)
    }

    /**
     * Sends the failure flag and message text but no picture, since no record is confirmed.
     */
    private fun sendFailureBroadcast(message: String) {
        val intent = Intent(ACTION_PICTURE_PROCESSED)
            .putExtra(EXTRA_SUCCESS, false)
            .putExtra(EXTRA_MESSAGE, message)

        GpsLog.debug("Sending broadcast $intent")

        context.sendBroadcast(intent)
    }
}
