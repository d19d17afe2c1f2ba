/*
 * Base for export formats whose extension, content type, description resource id and display name
 * are fixed at construction, with toString giving the display name. A parcel carries only the
 * extension. CREATOR rebuilds the object by looking that code up with SerializerUtil.findByCode,
 * so what crosses the parcel is a reference to a registered format rather than a copy of its
 * fields.
 */
package com.dranoria.io

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

abstract class AbstractSerializerFactory(
    private val code: String,
    private val contentType: ContentType,
    private val descriptionId: Int,
    private val displayName: String
) : ExportFormat {

    override fun getContentType() = contentType

    override fun getExtension() = code

    override fun getDescription() = descriptionId

    override fun toString(): String {
        return displayName
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(extension)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AbstractSerializerFactory> = object : Parcelable.Creator<AbstractSerializerFactory> {

            override fun createFromParcel(p: Parcel): AbstractSerializerFactory {
                val s = p.readString()
                // The non-null assertion throws if the parcel held no string.
                return SerializerUtil.findByCode(s!!) as AbstractSerializerFactory
            }

            override fun newArray(size: Int): Array<AbstractSerializerFactory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
