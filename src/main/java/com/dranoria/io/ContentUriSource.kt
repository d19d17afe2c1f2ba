/*
 * Wraps a content URI as a readable source. The initial name is the URI's last path segment, which
 * must exist or the !! throws. The init block then takes the size and display name from the
 * document query, and keeps an explicit content type over the one reported. openStream opens a new
 * stream through the content resolver on every call.
 */
package com.dranoria.io

import android.net.Uri
import com.dranoria.DranoRia
import java.io.IOException
import java.io.InputStream

class ContentUriSource(
    uri: Uri,
    contentType: ContentType?
) : ContentSource(
    uri.lastPathSegment!!,
    uri,
    contentType
) {

    init {
        val info = DocumentHelper.queryInfo(uri)
        size = info.size
        name = info.displayName
        this.contentType = contentType ?: info.contentType
    }

    @Throws(SerializationException::class)
    override fun openStream(): InputStream {
        val inputStream: InputStream
        try {
            val contentResolver = DranoRia.getInstance().contentResolver
            inputStream = contentResolver.openInputStream(uri)
                ?: throw SerializationException("Could not open $uri")
        } catch (e: IOException) {
            throw SerializationException(e)
        }

        return inputStream
    }

    companion object {

        /**
         * False for any scheme other than exactly "content", including a null scheme.
         */
        fun isContentUri(uri: Uri): Boolean {
            return "content" == uri.scheme
        }
    }
}
