package com.dranoria.util

import android.content.Context
import android.content.Intent
import android.provider.ContactsContract

/**
 * Picks a contact's postal address through the contacts app.
 */
object ContactPicker {

    class Contact(val name: String, val address: String)

    fun createIntent(): Intent =
        Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI)

    /**
     * Reads the picked address; an empty name and address when the row can't be read.
     */
    fun resolve(context: Context, data: Intent): Contact {
        val uri = data.data ?: return Contact("", "")
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.StructuredPostal.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS
        )
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return Contact(cursor.getString(0) ?: "", cursor.getString(1) ?: "")
            }
        }
        return Contact("", "")
    }
}
