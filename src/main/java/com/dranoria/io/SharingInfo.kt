/*
 * Describes one shareable export: the source, the format to write it in, and a byte count measured
 * up front. create runs the export once into a discarding stream to get that count. The instance
 * is then parcelled into a content Uri, from which FileContentProvider rebuilds it and calls
 * writeTo to run the same export into the real stream.
 */
package com.dranoria.io

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.dranoria.util.encode
import com.lanlenex.util.NullOutputStream
import java.io.IOException
import java.io.OutputStream

data class SharingInfo(
    private var filter: ExportSource,
    private var serializerFactory: ExportFormat,
    val countBytes: Long
) : Parcelable {

    /**
     * Joins the source title and the format's extension, using "bin" when the extension is null.
     * For example, title Trip with extension kml gives Trip.kml.
     */
    val displayName: String
        get() = "${filter.title}.${serializerFactory.contentType.extension ?: "bin"}"

    val mimeType: String
        get() = serializerFactory.contentType.toString()

    val contentUri: Uri
        get() {
            // The encoded text becomes the Uri path, which FileContentProvider decodes back into
            // this object.
            val encoded = this.encode()
            return Uri.parse("content://com.dranoria.content/$encoded")
        }

    @Throws(IOException::class)
    fun writeTo(context: Context, outStream: OutputStream) {
        val n = writeContent(context, filter, serializerFactory, outStream)
        // The provider has already reported countBytes as the size, so the second export must
        // produce exactly the same number of bytes, or the write fails.
        if (n != countBytes) {
            throw IOException("Bytes written ($n) does not match expected ($countBytes)")
        }
    }

    override fun describeContents(): Int = 0

    /**
     * The fields are written in the order filter, format, count, and createFromParcel must read
     * them in that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(filter, flags)
        dest.writeParcelable(serializerFactory, flags)
        dest.writeLong(countBytes)
    }

    class SharingInfoCreator : Parcelable.Creator<SharingInfo> {
        override fun createFromParcel(parcel: Parcel): SharingInfo =
            SharingInfo(
                parcel.readParcelable(SharingInfo::class.java.classLoader)!!,
                parcel.readParcelable(SharingInfo::class.java.classLoader)!!,
                parcel.readLong()
            )
        override fun newArray(size: Int): Array<SharingInfo?> = arrayOfNulls(size)
    }

    companion object {


        /**
         * Android finds this static CREATOR field to rebuild a SharingInfo from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SharingInfo> = SharingInfoCreator()

        private fun writeContent(
            context: Context,
            exportFilter: ExportSource,
            serializerFactory: ExportFormat,
            outputStream: OutputStream
        ): Long {
            val exporter = serializerFactory.createExporter(context)
            val streamExporter = StreamExporter(exporter, outputStream)

            // Returns the number of bytes written to the stream, which create and writeTo compare.
            return streamExporter.write(exportFilter)
        }

        fun create(
            context: Context,
            exportFilter: ExportSource,
            serializerFactory: ExportFormat
        ): SharingInfo {
            // Export once to a discarding stream to learn the size of the content
            val n = writeContent(
                context,
                exportFilter,
                serializerFactory,
                NullOutputStream()
            )

            return SharingInfo(exportFilter, serializerFactory, n)
        }
    }

}
