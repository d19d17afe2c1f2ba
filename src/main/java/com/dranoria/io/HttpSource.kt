/*
 * Serves an http or https URI as a content source whose stream is the body of a fresh request. The
 * content type and size are filled in only when openStream runs, so callers must read them after
 * opening.
 */
package com.dranoria.io

import android.net.Uri
import com.dranoria.DranoRia
import com.dranoria.util.HttpClient
import com.lanlenex.util.FileUtils
import java.io.IOException
import java.io.InputStream

internal class HttpSource(uri: Uri, contentType: ContentType?) :
    ContentSource(uri.lastPathSegment!!, uri, contentType) {

    private val url: String = uri.toString()

    override fun openStream(): InputStream =
        try {
            val httpResponse =
                HttpClient(DranoRia.getInstance()).createRequest(url).response

            val mimeType = httpResponse.contentType

            // Replaces the content type given at construction with one derived from the response.
            this.contentType =
                if (ContentType.octetStream.toString() == mimeType) {
                    // A generic type says nothing, so guess from the file extension if there is one
                    val extension = FileUtils.extension(url)
                    if (extension != null) ContentType.fromExtension(extension) else ContentType.octetStream
                } else {
                    ContentType.fromMime(mimeType)
                }

            // This overwrites any earlier size with the length the response reports.
            size = httpResponse.contentLength.toLong()
            httpResponse.openBody()
        } catch (e: IOException) {
            throw SerializationException(e)
        }

    companion object {

        fun accepts(uri: Uri): Boolean {
            val scheme = uri.scheme
            return "http" == scheme || "https" == scheme
        }

    }
}
