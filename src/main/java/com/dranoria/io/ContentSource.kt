/*
 * Describes readable content identified by a Uri, with a name, a size and a content type, and
 * leaves opening the stream to subclasses. The companion's create tests the Uri as a file, then
 * HTTP, then a content Uri, and builds the first subclass that accepts it.
 */
package com.dranoria.io

import android.net.Uri
import com.lanlenex.util.FileUtils
import java.io.File
import java.io.InputStream

/**
 * Source of content from a file, an URL, or local Android content.
 */
abstract class ContentSource(name: String, val uri: Uri, contentType: ContentType?) {

    var name = name
        protected set

    var size: Long = 0
        protected set


    /**
     * A type passed to the constructor wins. Otherwise the type comes from the extension of the
     * Uri path, or is octet-stream when no extension is found.
     */
    var contentType: ContentType? = FileUtils.extension(uri.path).let {
        contentType ?: if (it == null) {
            ContentType.octetStream
        } else {
            ContentType.fromExtension(it)
        }
    }
        protected set

    @Throws(SerializationException::class)
    abstract fun openStream(): InputStream

    companion object {

        fun create(uri: Uri, contentType: ContentType? = null): ContentSource = when {
            FileSource.accepts(uri) -> FileSource(File(uri.path!!), contentType)
            HttpSource.accepts(uri) -> HttpSource(uri, contentType)
            ContentUriSource.isContentUri(uri) -> ContentUriSource(uri, contentType)
            else -> throw IllegalArgumentException("Cannot handle this URL: ${uri}")
        }

    }

}
