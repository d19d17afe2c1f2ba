/*
 * Wraps a JSON element so it can travel in a Parcel, by writing its string form and parsing it
 * back when read. The constructor is private, so instances come from of() or from CREATOR.
 */
package com.dranoria.util

import android.os.Parcel
import android.os.Parcelable
import com.lanlenex.jsonite.JsonElement

class JsonParcelable private constructor(val json: JsonElement): Parcelable {

    fun json(): JsonElement {
        return json
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Flags are ignored; only the serialized text is written, so the reader must parse it
        // back.
        dest.writeString(json.toString())
    }

    override fun toString(): String {
        return json.toString()
    }

    companion object {

        @JvmField
        val CREATOR = object: Parcelable.Creator<JsonParcelable> {

            override fun createFromParcel(parcel: Parcel): JsonParcelable {
                val json = JsonElement.parse(parcel.readString())
                // Throws NullPointerException if parse yields null for the stored string.
                return JsonParcelable(json!!)
            }

            override fun newArray(size: Int): Array<JsonParcelable?> {
                return arrayOfNulls(size)
            }

        }

        @JvmStatic
        fun of(value: JsonElement): JsonParcelable {
            return JsonParcelable(value)
        }

    }

}
