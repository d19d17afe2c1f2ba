/*
 * Export source built from object URIs, each resolved through DatastoreManager to a
 * DomainModel.Node that accepts the exporter as a visitor. The description is a plural message
 * counting the URIs. The title is the first node's name, or a nothing-selected string when there
 * are no URIs. In a parcel it is written as a count followed by each URI, and ParcelCreator reads
 * them back in that order.
 */
package com.dranoria.io

import android.net.Uri
import android.os.CancellationSignal
import android.os.Parcel
import android.os.Parcelable
import com.dranoria.DatastoreManager
import com.dranoria.DranoRia
import com.dranoria.R
import com.fenbeno.model.DomainModel
import kotlin.jvm.JvmField

class SelectedObjectFilter(vararg uris: Uri) : ExportSource {

    private val uris = uris

    constructor(objs: List<Uri>) : this(*objs.toTypedArray())

    override fun getDescription(): String = DranoRia.getInstance().resources.getQuantityString(
            R.plurals.exporting_elements_message,
            uris.size, uris.size
        )

    override fun getTitle(): String =
            if (uris.size == 0) {
                DranoRia.getInstance().resources.getString(R.string.nothing_selected)
            } else {
                // The non-null assertion throws if the first URI no longer resolves to a node.
                val o: DomainModel.Node = DatastoreManager.fromUri(uris[0], DomainModel.Node::class.java)!!
                o.name
            }


    override fun export(serializer: Exporter, signal: CancellationSignal) {
        for (uri in uris) {
            // Cancellation is checked only before each node, so a node already being visited runs
            // to the end.
            if (signal.isCanceled)
                break

            val o: DomainModel.Node = DatastoreManager.fromUri(uri, DomainModel.Node::class.java)!!
            o.accept(serializer)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val len = uris.size
        dest.writeInt(len)
        for (i in 0 until len) {
            dest.writeParcelable(uris[i], flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectedObjectFilter> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<SelectedObjectFilter> {
        override fun createFromParcel(parcel: Parcel): SelectedObjectFilter {
            val n = parcel.readInt()
            // The array length comes from the count written first by writeToParcel.
            val arr = Array<Uri?>(n) { parcel.readParcelable(SelectedObjectFilter::class.java.classLoader) }
            @Suppress("UNCHECKED_CAST")
            return SelectedObjectFilter(*(arr as Array<Uri>))
        }

        override fun newArray(size: Int): Array<SelectedObjectFilter?> {
            return arrayOfNulls(size)
        }
    }
}
