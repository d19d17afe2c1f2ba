/*
 * Manages picture entities: it creates them from image files, keeps a small thumbnail, rotates and
 * crops the image content, and hands out copies for sharing. createNew writes the JPEG if needed,
 * stamps EXIF tags into the file, and then wraps the finished file as a blob, so the stored hash
 * covers the final bytes. loadThumbnail builds a thumbnail on first use through generateThumbnail
 * and writeThumbnail, and reads the roll through orientation(). rotate and setOrientation clear
 * the thumbnail, so the next loadThumbnail call rebuilds it from the new content or roll.
 */
package com.fenbeno.model

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.location.Location
import android.net.Uri
import android.os.Build
import android.text.format.DateFormat
import android.text.format.DateUtils
import androidx.exifinterface.media.ExifInterface
import com.dranoria.DatastoreManager
import com.dranoria.DranoRia
import com.dranoria.GpsResources
import com.dranoria.Preferences
import com.dranoria.TempFiles
import com.dranoria.io.ContentType
import com.dranoria.pictures.ViewPictureActivity
import com.dranoria.util.ExifWriter
import com.dranoria.util.StoragePath
import com.fenbeno.client.Waypoint
import com.lanlenex.codegen.AbsPreferenceContainer
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.Datastore
import com.lanlenex.util.ActionIntents
import com.lanlenex.util.GpsLog
import com.lanlenex.util.Streams
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

abstract class PictureSupport : BinarySupport(), DomainModel.PictureMixin, DomainModel.Picture {
    override fun accept(visitor: ModelVisitor) = visitor.visitPicture(this)

    override fun getIntent(context: Context): Intent =
        ActionIntents.intentFor(context, ViewPictureActivity::class.java)
            .setData(uri)

    /**
     * Returns the stored thumbnail decoded. When none is stored, it builds one from the blob,
     * saves the entity and decodes the new bytes. Returns null when there is no blob or a decode
     * fails.
     */
    override fun loadThumbnail(): Bitmap? {
        var result: Bitmap? = null
        val thumbnail = thumbnail
        if (thumbnail == null) {
            if (generateThumbnail(this)) {
                // Runs only after generateThumbnail has set new thumbnail bytes, so later calls
                // take the stored branch.
                save()
                getThumbnail()?.let { bytes ->
                    result = BitmapGuard.track(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
                }
            }
        } else {
            result = BitmapGuard.track(BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.size))
        }
        return result
    }

    override fun merge(node: Waypoint) {
        super.merge(node)
        // Copies the content type only when the node carries one, so a node without it never
        // clears the current value.
        if (node.hasContentType()) {
            contentType = node.contentType
        }
    }

    /**
     * Rounds roll to the nearest quarter turn and maps it into 0..3; the double modulo handles
     * negative rolls. Roll 100 gives floor(145/90)=1. Roll -100 gives floor(-55/90)=-1, then
     * (-1%4+4)%4=3. Roll 315 gives 4%4=0.
     */
    override fun orientation() =
        if (hasRoll()) {
            ((Math.floor((roll + 45) / 90.0).toInt() % 4) + 4) % 4
        } else {
            0
        }

    /**
     * Decodes the blob, cuts the largest upright rectangle out of the image turned by angle
     * degrees, and stores it as new JPEG content. Both bitmaps are recycled in every case. If
     * anything throws, the thumbnail is not removed and the entity is not saved.
     */
    @Suppress("UNUSED_VALUE")
    override fun rotate(angle: Float) {
        var bitmapSrc: Bitmap? = null
        var bitmapDst: Bitmap? = null
        try {
            val blob = blob
            if (blob != null) {
                bitmapSrc = blob.getContentAsBitmap(null)
                // Throws if the blob cannot be decoded to a bitmap.
                val crop = getCropCoordinates(angle, bitmapSrc!!)
                // The crop starts at the origin, and this centres it on the source. A 4000x3000
                // source with a 3200x2400 crop is offset by (400, 300).
                crop.offset(
                    (bitmapSrc.width - crop.width()) / 2f,
                    (bitmapSrc.height - crop.height()) / 2f
                )

                // The output is exactly the crop size and uses the source's pixel config.
                bitmapDst = Bitmap.createBitmap(
                    crop.width().toInt(),
                    crop.height().toInt(),
                    bitmapSrc.config!!
                )
                val canvas = Canvas(bitmapDst)
                val matrix = Matrix()
                // The crop and destination rectangles have the same size, so this is a pure shift
                // that moves the crop's corner to (0,0).
                matrix.setRectToRect(crop, RectF(0f, 0f, crop.width(), crop.height()), Matrix.ScaleToFit.FILL)
                // Pre-concatenation applies the rotation about the source centre before that
                // shift, so the drawn pixels are the rotated image seen through the centred crop.
                matrix.preRotate(angle, (bitmapSrc.width / 2f), (bitmapSrc.height / 2f))
                canvas.drawBitmap(bitmapSrc, matrix, null)
                saveBitmap(bitmapDst)
            }
        } finally {
            bitmapSrc?.recycle()
            bitmapDst?.recycle()
        }
        removeThumbnail()
        save()
    }

    // Largest axis-aligned rectangle that fits inside the bitmap rotated by the given angle
    private fun getCropCoordinates(angle: Float, bitmapSrc: Bitmap): RectF {
        // The math assumes width is the shorter side. A landscape source is swapped here and
        // swapped back at the end, so the result has the source's orientation.
        val rad = Math.toRadians(angle.toDouble())
        var srcWidth = bitmapSrc.width.toDouble()
        var srcHeight = bitmapSrc.height.toDouble()
        val flipped = srcWidth > srcHeight
        if (flipped) {
            srcWidth = bitmapSrc.height.toDouble()
            srcHeight = bitmapSrc.width.toDouble()
        }
        val x0: Double
        val y0: Double
        // Brings the angle into [-π, π), takes its absolute value, and folds anything past π/2
        // back. That leaves alpha in [0, π/2], where the crop size depends only on this value.
        // 100° becomes 80°, and -30° becomes 30°.
        val angleFactor: Double = Math.floor((rad + PI) / (2 * PI))
        var angleInFirstQuadrant = Math.abs(rad - angleFactor * 2 * PI)
        if (angleInFirstQuadrant > PI / 2) {
            angleInFirstQuadrant = PI - angleInFirstQuadrant
        }
        val alpha: Double = angleInFirstQuadrant

        val width = srcWidth
        val height = srcHeight
        val sin_alpha = sin(alpha)
        val cos_alpha = cos(alpha)
        val sin_a = sin_alpha * cos_alpha

        val r1 = height * sin_alpha
        val r2 = height * cos_alpha
        val r3 = width * cos_alpha
        val r4 = width * sin_alpha

        // d is the fraction of the rotated bounding box trimmed from each side, so the crop is the
        // box scaled by 1-2d. At alpha 0, d is 0 and the crop equals the source. For a 3000x4000
        // source at 30°, d≈0.268 and the box is 4598x4964, so the crop is about 2134x2304.
        val d = height * sin_a / (height * 2 * sin_a + width)

        // Width and height of the axis-aligned box that encloses the rotated source.
        val boxWidth = r3 + r1
        val boxHeight = r4 + r2

        val x = boxWidth * d
        val y = boxHeight * d

        val cropWidth = boxWidth - x * 2
        val cropHeight = boxHeight - y * 2

        if (!flipped) {
            x0 = cropWidth
            y0 = cropHeight
        } else {
            x0 = cropHeight
            y0 = cropWidth
        }

        return RectF(0f, 0f, x0.toFloat(), y0.toFloat())
    }

    /**
     * Writes the bitmap to a new timestamped file and points contentType and contentHash at that
     * file. It does not save the entity; rotate does that afterwards.
     */
    override fun saveBitmap(bmp: Bitmap) {
        val ds = datastore
        val file = generateFileName(System.currentTimeMillis(), "jpg")
        try {
            FileOutputStream(file).use { fos ->
                writeJpegFor(fos, bmp)
            }
            // Wrapping happens only after the stream is closed, so the hash is taken from the
            // complete file.
            val blob = BlobSupport.wrap(ds, file)
            contentType = ContentType.any.toString()
            contentHash = blob.sha1
        } catch (e: IOException) {
            // A failed write is logged, the partial file removed and the error passed on, and
            // contentType and contentHash keep their previous values.
            GpsLog.errorWithTrace("Create picture failed to write image content", e)
            file.delete()
            throw DataUnavailableException(e)
        }
    }

    override fun setOrientation(newOrientation: Int) {
        // Stores quarter turns as degrees, so orientation() returns the same value for 0..3; for
        // example, 3 gives roll 270. The entity is not saved here.
        roll = 90f * newOrientation
        removeThumbnail()
    }

    /**
     * Copies the blob into a new cache file and returns a share URI for it. Returns null when
     * there is no blob or the copy fails.
     */
    override fun share(): Uri? {
        val blob = blob ?: return null
        try {
            val sharedFile: File = TempFiles.createCacheFile("GPSe", ".jpg", (20 * DateUtils.MINUTE_IN_MILLIS))
            FileOutputStream(sharedFile).use { fos ->
                blob.getContentAsStream().use { iss ->
                    Streams.copy(iss, fos)
                }
            }
            return TempFiles.getShareUri(DranoRia.getInstance(), sharedFile)
        } catch (e: IOException) {
            GpsLog.error("Failed to share blob " + this.blob)
        }
        return null
    }

    companion object {
        /**
         * Thumbnail size in pixels along the longer side, before the thumbnail is rotated.
         */
        private const val THUMBNAIL_EXTENT = 512f

        @JvmStatic
        @Throws(IOException::class)
        fun createNew(context: Context, file: File, time: Long, location: Location): DomainModel.Picture {
            val ds = DatastoreManager.requireDatastore()
            val picture = newPicture()
            ds.insert(picture)
            picture.time = time
            picture.name = file.name
            picture.setTo(location)

            val exif = ExifInterface(file)

            ExifWriter.writeTimestamp(exif, time)

            val prefs: Preferences = AbsPreferenceContainer.newInstance(context)
            // GPS tags are written only when the preference allows it.
            if (prefs.isExifLocation) {
                ExifWriter.writeLocation(exif, location)
            }
            val manufacturer = Build.MANUFACTURER
            exif.setAttribute(ExifInterface.TAG_MAKE, manufacturer)
            // Holds the firmware string unless the secure-id preference replaces it below with
            // model and product.
            exif.setAttribute(ExifInterface.TAG_MODEL, Build.DISPLAY) // Firmware
            if (prefs.isExifSecureId) {
                exif.setAttribute(
                    ExifInterface.TAG_MODEL,
                    Build.MODEL + "/" + Build.PRODUCT
                ) // Device identifier
                ExifWriter.writeDeviceId(
                    exif,
                    DranoRia.getInstance().deviceId
                )
            }
            exif.saveAttributes()

            val blob = BlobSupport.wrap(ds, file)
            picture.contentType = ContentType.any.toString()
            picture.contentHash = blob.sha1

            return picture
        }

        /**
         * Writes the bitmap as a quality-100 JPEG into image, then registers that file through the
         * other createNew.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun createNew(
            context: Context, image: File, bmp: Bitmap, time: Long, location: Location
        ): DomainModel.Picture {
            // A failed write is logged and passed on to the caller before any entity is
            // created.
            try {
                FileOutputStream(image).use { fos ->
                    writeJpegFor(fos, bmp)
                }
            } catch (e: IOException) {
                GpsLog.errorWithTrace("Create picture failed to write image content", e)
                throw e
            }
            return createNew(context, image, time, location)
        }

        /**
         * Scales src to fit a 512-pixel box with its aspect ratio kept, turns it by the picture's
         * quarter turns, and stores it as a quality-10 JPEG thumbnail. A 1000x750 source gives
         * 512x384.
         */
        @Throws(IOException::class)
        private fun writeThumbnail(picture: DomainModel.Picture, src: Bitmap) {
            val orientation = picture.orientation()
            val srcWidth = src.width.toFloat()
            val srcHeight = src.height.toFloat()
            val srcAspectRatio = srcWidth / srcHeight

            var sx: Float
            var sy: Float
            if (srcAspectRatio > 1) {
                sx = THUMBNAIL_EXTENT
                sy = THUMBNAIL_EXTENT / srcAspectRatio
            } else {
                sx = THUMBNAIL_EXTENT * srcAspectRatio
                sy = THUMBNAIL_EXTENT
            }

            val matrix = Matrix()
            matrix.setRectToRect(
                RectF(0f, 0f, src.width.toFloat(), src.height.toFloat()),
                RectF(0f, 0f, sx, sy),
                Matrix.ScaleToFit.CENTER
            )

            // Rotating about the origin moves the image out of the positive quadrant, and each
            // translation moves it back. At one turn, x spans -384..0, so a shift of sy=384 brings
            // it to 0..384. At three turns, y spans -512..0, so the shift is sx.
            matrix.postRotate(90f * orientation)
            when (orientation) {
                1 -> matrix.postTranslate(sy, 0f)
                2 -> matrix.postTranslate(sx, sy)
                3 -> matrix.postTranslate(0f, sx)
            }
            // An odd number of quarter turns swaps width and height, so that 512x384 becomes a
            // 384x512 bitmap.
            if (orientation and 1 != 0) {
                // Swap X and Y extents
                val h = sx
                sx = sy
                sy = h
            }

            val dst = Bitmap.createBitmap(sx.roundToInt(), sy.roundToInt(), Bitmap.Config.ARGB_8888)
            try {
                val canvas = Canvas(dst)
                canvas.setMatrix(matrix)
                canvas.drawBitmap(src, 0f, 0f, null)
                ByteArrayOutputStream().use { baos ->
                    dst.compress(Bitmap.CompressFormat.JPEG, 10, baos)
                    picture.setThumbnail(baos.toByteArray())
                }
            } finally {
                dst.recycle()
            }
        }

        /**
         * Decodes at a quarter of each dimension to keep the decode small. Returns true only when
         * a bitmap was decoded and passed to writeThumbnail; returns false when there is no blob
         * or decoding gives null.
         */
        private fun generateThumbnail(picture: DomainModel.Picture): Boolean {
            var result = false
            picture.blob?.let { blob ->
                val options = BitmapFactory.Options()
                options.inSampleSize = 4
                val bitmap = blob.getContentAsBitmap(options)
                if (bitmap != null) {
                    try {
                        writeThumbnail(picture, bitmap)
                    } finally {
                        bitmap.recycle()
                    }
                    result = true
                }
            }
            return result
        }

        @JvmStatic
        fun generateFileName(timeInMillis: Long, extension: String): File {
            // Names are built from a fixed prefix, a two-digit year, month and day, then hour,
            // minute and second, a dot and the extension, so resolution is one second.
            val cs = DateFormat.format("'GPSe-'yyMMdd-kkmmss'.'", timeInMillis)
            val filename = cs.toString() + extension
            return StoragePath.fromPreferences()
                .fileFor(StoragePath.Type.IMAGES, filename)
        }

        /**
         * Decodes the blob at a size close to the screen's, either from in-memory data when it has
         * no path or from its file. Returns null when there is no blob or the file is missing.
         */
        fun loadBitmap(context: Context, picture: DomainModel.Picture): Bitmap? {
            var result: Bitmap? = null
            picture.blob?.let { blob ->
                val path = blob.path
                if (path == null) {
                    GpsLog.verbose("Loading bitmap from $blob")
                    var options = BitmapFactory.Options()
                    // This first pass reads only outWidth and outHeight and decodes no pixels.
                    options.inJustDecodeBounds = true
                    val data = blob.data
                    BitmapFactory.decodeByteArray(data, 0, data.size, options)

                    val dm = context.resources.displayMetrics
                    val dstArea = dm.heightPixels * dm.widthPixels
                    val outArea = options.outHeight * options.outWidth

                    // The sample size is the square root of the ratio of image area to screen
                    // area, at least 1, since it divides each dimension. A 4000x3000 image on a
                    // 1080x2400 screen gives sqrt(12,000,000 / 2,592,000) = 2.
                    options.inSampleSize = sqrt(outArea.toDouble() / dstArea).toInt().coerceAtLeast(1)
                    // Turned off again so that the second decode returns pixels, using the sample
                    // size just chosen.
                    options.inJustDecodeBounds = false
                    result = BitmapGuard.track(BitmapFactory.decodeByteArray(data, 0, data.size, options))
                } else {
                    val file = File(path)
                    if (file.exists()) {
                        GpsLog.verbose("Loading bitmap from $file")
                        var options = BitmapFactory.Options()
                        options.inJustDecodeBounds = true
                        // The same two-pass sizing as above, reading from the file instead of
                        // memory.
                        BitmapFactory.decodeFile(file.absolutePath, options)

                        val dm = context.resources.displayMetrics
                        val dstArea = dm.heightPixels * dm.widthPixels
                        val outArea = options.outHeight * options.outWidth

                        options.inSampleSize = sqrt(outArea.toDouble() / dstArea).toInt().coerceAtLeast(1)
                        options.inJustDecodeBounds = false
                        result = BitmapGuard.track(BitmapFactory.decodeFile(file.absolutePath, options))
                    }
                }
            }
            return result
        }

        @JvmStatic
        fun newPicture(): DomainModel.Picture =
            newPicture(DatastoreManager.requireDatastore())

        @JvmStatic
        fun newPicture(ds: Datastore): DomainModel.Picture {
            return ds.createEntity(DomainModel.Picture::class.java)
        }

        fun createShareIntent(uris: Collection<Uri>): Intent {
            // putParcelableArrayListExtra needs an ArrayList. The read flag lets the receiving app
            // open the content URIs.
            val arrayUris = ArrayList(uris)
            return Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType(ContentType.any.toString())
                .putExtra(
                    Intent.EXTRA_SUBJECT,
                    DranoRia.getInstance().getString(GpsResources.Strings.shared_title)
                )
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayUris)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        /**
         * Quality 100. Returns whether compress reported success.
         */
        private fun writeJpegFor(os: OutputStream, bmp: Bitmap): Boolean {
            return bmp.compress(Bitmap.CompressFormat.JPEG, 100, os)
        }

    }
}
