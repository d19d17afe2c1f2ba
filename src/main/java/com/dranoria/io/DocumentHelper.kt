/*
 * Reads a content URI's display name, size and MIME-derived content type through the app's content
 * resolver, and builds the intent that lets the user pick a document. queryInfo looks only at the
 * first row of the query result, and createOpenDocumentIntent shares no state with it.
 */
package com.dranoria.io

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import com.dranoria.DranoRia

object DocumentHelper {

    @SuppressLint("Recycle")
    fun queryInfo(uri: Uri): DocumentInfo {
        val resolver = DranoRia.getInstance().contentResolver
        val contentType = ContentType.fromMime(resolver.getType(uri))
        val fileName: String
        val size: Long
        // use closes the cursor on every path, including both early returns, and also accepts a
        // null cursor.
        resolver.query(uri, null, null, null, null, null).use { c ->
            if (c != null && c.moveToFirst()) {
                val nameColumn = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // A missing column gives index -1, so both that case and a null value fall back to
                // the fixed name.
                fileName = if (nameColumn >= 0 && !c.isNull(nameColumn)) {
                    c.getString(nameColumn)
                } else {
                    "Lethe"
                }
                val sizeColumn = c.getColumnIndex(OpenableColumns.SIZE)
                size = if (sizeColumn >= 0 && !c.isNull(sizeColumn)) {
                    c.getLong(sizeColumn)
                } else {
                    -1L
                }
                return DocumentInfo(fileName, size, contentType)
            }
            // Reached when the cursor is null or has no row, and the size is then reported as -1.
            return DocumentInfo("", -1L, contentType)
        }
    }

    /**
     * Creates an intent to open the file manager's document browser.
     */
    fun createOpenDocumentIntent(initialDocument: Uri): Intent =
        Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"

            // EXTRA_INITIAL_URI only exists from Android O, so older devices open the picker at
            // its default location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialDocument)
            }
        }

    class DocumentInfo(val displayName: String, val size: Long, val contentType: ContentType?)

}
