/*
 * Wraps a local file as a content source, checking at construction that it exists and is readable
 * and recording its length. Each openStream call opens a fresh stream, and accepts recognises only
 * file-scheme URIs.
 */
package com.dranoria.io

import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

internal class FileSource(private val file: File, contentType: ContentType?) :
    ContentSource(file.name, Uri.fromFile(file), contentType) {

    init {
        when {
            // Existence is checked first, so a missing file reports as not found rather than
            // unreadable.
            !file.exists() -> throw SerializationException("The file $file was not found")
            !file.canRead() -> throw SerializationException("The file $file is not readable")
        }

        try {
            this.size = file.length()
        } catch (e: IOException) {
            throw SerializationException(e)
        }
    }

    override fun openStream(): InputStream =
        try {
            FileInputStream(file)
        } catch (e: IOException) {
            throw SerializationException(e)
        }

    companion object {

        fun accepts(uri: Uri): Boolean = uri.scheme == "file"

    }
}
