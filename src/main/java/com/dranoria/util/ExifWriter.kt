/*
 * Sets the date, GPS and image-unique-ID tags on an ExifInterface; each method only changes
 * attributes in memory, so they can be called in any order before saving.
 */
package com.dranoria.util

import android.location.Location
import androidx.exifinterface.media.ExifInterface
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Writes the app's tags into a picture's EXIF; the caller saves the attributes.
 */
object ExifWriter {

    fun writeTimestamp(exif: ExifInterface, time: Long) {
        // Both date tags get the same text in EXIF's colon form, in the default time zone and with
        // Locale.US digits.
        val text = SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(Date(time))
        exif.setAttribute(ExifInterface.TAG_DATETIME, text)
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, text)
    }

    fun writeLocation(exif: ExifInterface, location: Location) {
        exif.setGpsInfo(location)
    }

    fun writeDeviceId(exif: ExifInterface, deviceId: String) {
        exif.setAttribute(ExifInterface.TAG_IMAGE_UNIQUE_ID, deviceId)
    }
}
