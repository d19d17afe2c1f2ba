/*
 * Exports every object that carries one tag. A cursor over the tag's objects is walked, and each
 * row is resolved to a domain object that accepts the exporter. The description counts the rows of
 * the same query for a plural message. Parceling stores only the tag, so a recreated source
 * queries again when used.
 */
package com.dranoria.io

import android.os.CancellationSignal
import android.os.Parcel
import android.os.Parcelable
import com.dranoria.DatastoreManager
import com.dranoria.DranoRia
import com.dranoria.R
import com.fenbeno.model.DomainModel
import com.fenbeno.model.TagSupport
import com.lanlenex.datastore.DataUnavailableException

class TaggedObjectsSource(
    private val tag: String
) : ExportSource {

    /**
     * Opens a separate query only to count its rows, and use closes that cursor. The count is
     * passed twice: once to choose the plural form and once as the first format argument, with the
     * tag second.
     */
    override fun getDescription(): String = TagSupport.allObjects(tag).use {
            val count = it.count
            DranoRia.getInstance().resources.getQuantityString(
                R.plurals.exporting_tagged_message,
                count, count, tag
            )
        }

    override fun getTitle(): String = SerializerUtil.exportFileName

    override fun export(serializer: Exporter, signal: CancellationSignal) {
        try {
            val cursor = TagSupport.allObjects(tag)
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // Checked before each row, so cancelling stops between objects and keeps
                        // those already exported; the finally block still closes the cursor.
                        if (signal.isCanceled) {
                            return
                        }

                        val entry = TagSupport.fromCursor(cursor)

                        // The !! throws if the entry resolves to no object, which aborts the
                        // remaining rows.
                        DatastoreManager.fromUri(entry, DomainModel.AbstractMixin::class.java)!!.accept(serializer)
                    } while (cursor.moveToNext())
                }
            } finally {
                cursor.close()
            }
        } catch (e: DataUnavailableException) {
            throw SerializationException(e)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tag)
    }

    class Creator() : Parcelable.Creator<TaggedObjectsSource> {
        override fun createFromParcel(parcel: Parcel): TaggedObjectsSource {
            // Reads back the single string written by writeToParcel, so both must change together.
            return TaggedObjectsSource(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TaggedObjectsSource?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TaggedObjectsSource> = Creator()
    }
}
