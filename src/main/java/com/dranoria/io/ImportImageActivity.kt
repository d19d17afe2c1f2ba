/*
 * Imports an image shared into the app. It checks the MIME type of the streamed Uri and stores the
 * bytes as a blob. It then creates a picture pointing at the blob's SHA-1, inserts it under the
 * root of the pictures stream and saves it. Other content types only get a toast, and the activity
 * finishes either way without showing its own UI.
 */
package com.dranoria.io

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenbeno.model.BlobSupport
import com.fenbeno.model.PictureSupport
import com.fenbeno.model.StockStreamDef
import com.fenbeno.model.Style
import com.lanlenex.util.Toasts

/**
 * Activity that imports an image passed in Intent.EXTRA_STREAM as a new picture.
 */
class ImportImageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity throws if it is started without EXTRA_STREAM.
        val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!

        val resolver = contentResolver
        val type: String? = resolver.getType(uri)
        // The type may be null, and the import happens only if the imageAny pattern accepts it.
        if (ContentType.imageAny.matchesName(type)) {
            resolver.openInputStream(uri).use {
                val newPicture = PictureSupport.newPicture()
                newPicture.contentHash = BlobSupport.newBlob(newPicture.datastore, it).sha1
                StockStreamDef.PICTURES.getOrCreateStream(newPicture.datastore).insert(newPicture, Style.ROOT_ID)
                newPicture.save()
                Toasts.show(this, "New picture imported")
            }
        } else {
            Toasts.show(this, "Cannot import content type " + type)
        }

        // Reached in both branches, so the activity always closes right after handling the intent.
        finish()
    }
}
