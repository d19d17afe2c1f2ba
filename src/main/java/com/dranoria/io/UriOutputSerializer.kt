/*
 * Opens the target URI's output stream at construction for the stream exporter; fileName returns
 * the URI's last path segment.
 */
package com.dranoria.io

import android.net.Uri
import com.dranoria.DranoRia
import java.io.FileNotFoundException

open class UriOutputSerializer @Throws(FileNotFoundException::class) constructor(
        serializer: Exporter,
        private val target: Uri
) : StreamExporter(serializer, DranoRia.getInstance().contentResolver.openOutputStream(target)!!) {

    val fileName: String
        get() = target.pathSegments.last()

}
