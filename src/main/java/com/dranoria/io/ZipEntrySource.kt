/*
 * Reads one entry of an open zip file as a content source. The source is named by the zip file's
 * base name, and its type comes from the entry's extension, with unknown extensions giving
 * octet-stream. The size is set only when a stream is opened.
 */
package com.dranoria.io

import android.net.Uri
import com.lanlenex.util.FileUtils
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

class ZipEntrySource(
    uri: Uri, private val file: ZipFile,
    private val entry: ZipEntry
) : ContentSource(
    FileUtils.baseName(file.name),
    uri,
    null
) {


    init {
        contentType = ContentType.Companion.fromExtension(FileUtils.extension(entry.name))
    }

    override fun openStream(): InputStream {
        try {
            size = entry.size
            return file.getInputStream(entry)
        } catch (e: IOException) {
            throw SerializationException(e)
        }
    }
}
