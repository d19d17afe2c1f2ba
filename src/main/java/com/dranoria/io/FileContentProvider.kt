/*
 * Serves exported content through a ContentProvider whose Uri path carries all the data. The path
 * is URL-safe Base64 of a Parcel holding a SharingInfo, and query, getType and openFile each
 * decode it the same way. query answers display name and size, getType returns the MIME type, and
 * openFile streams the export through a pipe that a background coroutine fills. Insert, delete and
 * update all throw.
 */
package com.dranoria.io

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.util.Base64
import com.lanlenex.util.GpsLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * ContentProvider implementation echoing some file information to be read from the provider.
 */
class FileContentProvider : ContentProvider() {

    override fun onCreate(): Boolean = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        GpsLog.debug("Query content provider with URI: ${uri}")
        try {
            // No lookup table is kept, so a Uri that fails to decode to a SharingInfo cannot be
            // answered.
            val path = uri.path!!

            val parcel = Parcel.obtain()
            val decode = Base64.decode(path, Base64.URL_SAFE)
            parcel.unmarshall(decode, 0, decode.size)
            // Rewind after unmarshall so that readParcelable starts at the first byte and not at
            // the end of the data.
            parcel.setDataPosition(0)
            val info: SharingInfo =
                parcel.readParcelable(SharingInfo::class.java.classLoader)!!
            parcel.recycle()

            // With no projection, the caller gets both the display name and the size columns.
            val proj = projection ?: DEFAULT_PROJECTION
            // There is a single row, because each Uri describes exactly one item.
            val cursor = MatrixCursor(proj, 1)
            val b = cursor.newRow()
            for (column in proj) {
                when (column) {
                    OpenableColumns.DISPLAY_NAME -> b.add(info.displayName)
                    // The size is the countBytes measured when the SharingInfo was created. It is
                    // not recomputed here.
                    OpenableColumns.SIZE -> b.add(info.countBytes)
                    else -> {
                        // Unknown columns get null, so the row still holds one value for each
                        // requested column.
                        b.add(null)
                    }
                }
            }
            return cursor
        } catch (e: Exception) {
            // A decoding failure is logged and turned into a null cursor rather than thrown to the
            // caller.
            GpsLog.errorWithTrace("Exception querying data", e)
        }
        return null
    }

    override fun getType(uri: Uri): String {
        // Unlike query and openFile, there is no try here, so a malformed path throws straight to
        // the caller.
        val path = uri.path!!

        val parcel = Parcel.obtain()
        val decode = Base64.decode(path, Base64.URL_SAFE)
        parcel.unmarshall(decode, 0, decode.size)
        parcel.setDataPosition(0)
        val info: SharingInfo =
            parcel.readParcelable(SharingInfo::class.java.classLoader)!!
        parcel.recycle()
        return info.mimeType
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw RuntimeException("Operation not supported")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw RuntimeException("Operation not supported")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        throw RuntimeException("Operation not supported")
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        GpsLog.debug("Opening content provider file with URI: ${uri}")
        try {
            val path = uri.path!!

            val parcel = Parcel.obtain()
            val decode = Base64.decode(path, Base64.URL_SAFE)
            parcel.unmarshall(decode, 0, decode.size)
            parcel.setDataPosition(0)
            val info: SharingInfo =
                parcel.readParcelable(SharingInfo::class.java.classLoader)!!
            parcel.recycle()

            // A reliable pipe lets the writer report failure through closeWithError, and the
            // reader sees an error instead of a normal end of stream.
            val pipe = ParcelFileDescriptor.createReliablePipe()
            val readSide = pipe[0]
            val writeSide = pipe[1]

            // The content is written in the background while the caller reads the other end of the pipe
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val out = ParcelFileDescriptor.AutoCloseOutputStream(writeSide)
                    // writeTo throws if the bytes written differ from countBytes. That exception
                    // lands in the catch below and is passed to the reader.
                    info.writeTo(context!!, out)
                    out.close()
                } catch (e: Exception) {
                    GpsLog.errorWithTrace("Exception transferring file", e)
                    writeSide.closeWithError("Failed to write file: ${e}")
                }
            }
            // The read end is returned before the background write finishes, and the reader gets
            // data as it is written.
            return readSide
        } catch (e: Exception) {
            GpsLog.errorWithTrace("Exception opening file", e)
        }
        return null
    }

    companion object {

        /**
         * Used when query gets a null projection.
         */
        private val DEFAULT_PROJECTION = arrayOf(
            OpenableColumns.DISPLAY_NAME,
            OpenableColumns.SIZE
        )
    }

}
